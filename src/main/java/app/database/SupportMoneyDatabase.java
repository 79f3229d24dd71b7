/*
 * Holds a support-amount text in a single-column SQLite table through one static helper instance.
 * getInstance creates the instance once and reopens the writable database into the static database
 * field on each call. The clear, insert and query methods run on that field. When the table is
 * empty, the query returns the app's tv_support_money string resource.
 */
package app.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseApplication;

/**
 * 支持金额数据的本地数据库
 */
public class SupportMoneyDatabase extends SQLiteOpenHelper {

    public static final String COLUMN_SUPPORT_MONEY_DATA = "support_money_data";

    public static final int DB_VERSION = 1;
    public static final String COLUMN_ID = "id";
    public static final String TABLE_NAME = "SupportMoney";

    @SuppressLint("StaticFieldLeak")
    public static SupportMoneyDatabase instance;
    public static SQLiteDatabase database;

    public SupportMoneyDatabase(Context context) {
        super(context, "androidx.work." + "yxl.pdf.Support", null, DB_VERSION);
    }

    public static SupportMoneyDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new SupportMoneyDatabase(context);
        }
        database = instance.getWritableDatabase();
        return instance;
    }

    public void clearSupportMoneyTable() {
        String sql = "delete from " + TABLE_NAME;
        database.execSQL(sql);
    }

    public void insertSupportMoneyData(String supportMoneyData) {
        // SQLite assigns the id, so this appends a row; PaySupportHelper clears the table first to
        // keep only one.
        String sql = "insert or replace into " + TABLE_NAME + "(" + COLUMN_SUPPORT_MONEY_DATA +
                ") values(?)";
        try {
            // A null value breaks the NOT NULL constraint and ends up in the catch below.
            database.execSQL(sql, new Object[]{supportMoneyData});
        } catch (SQLException e) {
            // Rethrows the failure as a new SQLException, which the catch in PaySupportHelper
            // logs.
            throw new SQLException();
        }
    }

    @SuppressLint("Range")
    public String querySupportMoneyData() {
        String selectSql = "select * from " + TABLE_NAME;
        Cursor cursor = database.rawQuery(selectSql, null);
        // Reads the first returned row; an empty table falls through to the resource string.
        if (cursor.moveToNext()) {
            String supportMoneyData = cursor.getString(cursor.getColumnIndex(COLUMN_SUPPORT_MONEY_DATA));
            cursor.close();
            return supportMoneyData;
        }
        return BaseApplication.getInstance().getString(R.string.tv_support_money);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_ID
                + " integer PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_SUPPORT_MONEY_DATA + " varchar NOT NULL"
                + ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops and recreates the table, discarding the stored text.
        if (newVersion > oldVersion) {
            String dropTable = "drop table if exists " + TABLE_NAME;
            db.execSQL(dropTable);
            onCreate(db);
        }
    }

}
