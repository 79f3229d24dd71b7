/*
 * Keeps an app-wide purchase status as one integer in a SQLite table, behind a single static
 * helper instance. getInstance creates the instance once and reopens the writable database into
 * the static database field on each call. The clear, insert and query methods all run against that
 * field. The query turns the stored integer into a boolean.
 */
package app.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.LogUtils;

/**
 * app解锁状态的本地数据库
 */
public class PayStatusAppDatabase extends SQLiteOpenHelper {

    public static final String COLUMN_PAY_STATUS_APP = "pay_status_app";

    public static final int DB_VERSION = 1;
    public static final String COLUMN_ID = "id";
    public static final String TABLE_NAME = "PayStatusApp";

    @SuppressLint("StaticFieldLeak")
    public static PayStatusAppDatabase instance;
    public static SQLiteDatabase database;

    public PayStatusAppDatabase(Context context) {
        super(context, "androidx.work." + "yxl.pdf.PayStatusApp", null, DB_VERSION);
    }

    public static PayStatusAppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new PayStatusAppDatabase(context);
        }
        database = instance.getWritableDatabase();
        return instance;
    }

    public void clearPayStatusAppTable() {
        String sql = "delete from " + TABLE_NAME;
        database.execSQL(sql);
    }

    public void insertPayStatusAppRecord(int payStatusApp) {
        // SQLite assigns the id, so each call adds a row instead of replacing the earlier one.
        String sql = "insert or replace into " + TABLE_NAME + "(" +
                COLUMN_PAY_STATUS_APP + ") values(?)";
        try {
            // A SQLException here is logged, and the method then returns normally.
            database.execSQL(sql, new Object[]{payStatusApp});
        } catch (SQLException e) {
            LogUtils.debug("insertPayStatusApp-->" + e);
        }

    }

    @SuppressLint("Range")
    public boolean queryPayStatusAppValue() {
        String selectSql = "select * from " + TABLE_NAME;
        Cursor cursor = database.rawQuery(selectSql, null);
        boolean isPayStatusApp = false;
        // Only the first returned row counts: a stored 0 gives true, any other value such as 1
        // gives false, and an empty table gives false.
        if (cursor.moveToNext()) {
            int payStatusApp = cursor.getInt(cursor.getColumnIndex(COLUMN_PAY_STATUS_APP));
            if (payStatusApp == 0) {
                isPayStatusApp = true;
            }
            cursor.close();
        }
        return isPayStatusApp;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_ID
                + " integer PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_PAY_STATUS_APP + " integer NOT NULL"
                + ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it empty, discarding the stored status.
        if (newVersion > oldVersion) {
            String dropTable = "drop table if exists " + TABLE_NAME;
            db.execSQL(dropTable);
            onCreate(db);
        }
    }

}
