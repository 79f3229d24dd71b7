/*
 * Records a purchase status for each feature id in a SQLite table where the feature id is the
 * primary key, through one static helper instance. getInstance creates the instance once and
 * reopens the writable database into the static database field on each call. Every clear, delete,
 * insert and lookup uses that field. A lookup yields true only for a row with a nonzero status.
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
 * 解锁状态的本地数据库
 */
public class PayStatusDatabase extends SQLiteOpenHelper {

    public static final String COLUMN_FUNCTION_ID = "function_id";
    public static final String COLUMN_PAY_DESCRIBE = "pay_describe";
    public static final String COLUMN_PAY_STATUS = "pay_status";

    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "PayStatus";

    @SuppressLint("StaticFieldLeak")
    public static PayStatusDatabase instance;
    public static SQLiteDatabase database;

    public PayStatusDatabase(Context context) {
        super(context, "androidx.work." + "yxl.pdf.PayStatus", null, DB_VERSION);
    }

    public static PayStatusDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new PayStatusDatabase(context);
        }
        database = instance.getWritableDatabase();
        return instance;
    }

    public void clearPayStatusTable() {
        String sql = "delete from " + TABLE_NAME;
        database.execSQL(sql);
    }

    public void deletePayStatusById(int functionId) {
        // functionId is an int, so it is written straight into the SQL; if no row matches, nothing
        // is deleted.
        String sql = "delete from " + TABLE_NAME + " where " + COLUMN_FUNCTION_ID + " = " + functionId;
        database.execSQL(sql);
    }

    public void insertPayStatusRecord(int functionId, String payDescribe, int payStatus) {
        // Because function_id is the primary key, inserting an existing id replaces that row
        // instead of adding another. A null description breaks NOT NULL, and the error is logged.
        String sql = "insert or replace into " + TABLE_NAME + "(" + COLUMN_FUNCTION_ID + "," +
                COLUMN_PAY_DESCRIBE + "," + COLUMN_PAY_STATUS  +
                ") values(?,?,?)";
        try {
            database.execSQL(sql, new Object[]{functionId, payDescribe, payStatus});
        } catch (SQLException e) {
            LogUtils.debug("insertPayStatus-->" + e);
        }
    }

    @SuppressLint("Range")
    public boolean isPayStatusRecord(int functionId) {
        String selectSql = "select * from " + TABLE_NAME + " where " + COLUMN_FUNCTION_ID + " = " + functionId;
        Cursor cursor = database.rawQuery(selectSql, null);
        boolean isPayStatus = false;
        // A status of 1 or any other nonzero value gives true, 0 gives false, and a missing id
        // gives false. This is the opposite sense from PayStatusAppDatabase, where 0 means true.
        if (cursor.moveToNext()) {
            if (cursor.getInt(cursor.getColumnIndex(COLUMN_PAY_STATUS)) != 0) {
                isPayStatus = true;
            }
            cursor.close();
        }
        return isPayStatus;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + COLUMN_FUNCTION_ID + " integer PRIMARY KEY NOT NULL,"
                + COLUMN_PAY_DESCRIBE + " varchar NOT NULL,"
                + COLUMN_PAY_STATUS + " integer NOT NULL"
                + ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops and recreates the table, losing every stored status.
        if (newVersion > oldVersion) {
            String dropTable = "drop table if exists " + TABLE_NAME;
            db.execSQL(dropTable);
            onCreate(db);
        }
    }

}
