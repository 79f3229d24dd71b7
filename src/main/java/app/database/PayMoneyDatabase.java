/*
 * Stores the product pay amount and the unlock amount as text in one SQLite table, through a
 * single static helper instance. getInstance creates the instance once and, on every call, reopens
 * the writable database into the static database field. The clear, insert and query methods all
 * run on that field, so each needs a getInstance call since the last close. When the table has no
 * row, reads fall back to built-in default amounts.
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
 * 支付金额的本地数据库
 */
public class PayMoneyDatabase extends SQLiteOpenHelper {

    public static final String COLUMN_PAY_MONEY = "pay_money";
    public static final String COLUMN_PAY_UNLOCK_MONEY = "pay_unlock_money";

    public static final int DB_VERSION = 1;
    public static final String COLUMN_ID = "id";
    public static final String TABLE_NAME = "PayMoney";

    @SuppressLint("StaticFieldLeak")
    public static PayMoneyDatabase instance;
    public static SQLiteDatabase database;

    public PayMoneyDatabase(Context context) {
        super(context, "androidx.work." + "yxl.pdf.PayMoney", null, DB_VERSION);
    }

    public static PayMoneyDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new PayMoneyDatabase(context);
        }
        database = instance.getWritableDatabase();
        return instance;
    }

    public void clearPayMoneyTable() {
        String sql = "delete from " + TABLE_NAME;
        database.execSQL(sql);
    }

    public void insertPayMoneyRecord(String payMoney, String payUnlockMoney) {
        // Only id is unique, and SQLite assigns it, so each call appends a new row instead of
        // replacing one. A null argument breaks the NOT NULL constraint, and that error is logged
        // rather than thrown.
        String sql = "insert or replace into " + TABLE_NAME + "(" + COLUMN_PAY_MONEY + "," +
                COLUMN_PAY_UNLOCK_MONEY + ") values(?,?)";
        try {
            database.execSQL(sql, new Object[]{payMoney, payUnlockMoney});
        } catch (SQLException e) {
            LogUtils.debug("insertPayMoney-->" + e);
        }
    }

    @SuppressLint("Range")
    public String queryPayMoneyValue() {
        String selectSql = "select * from " + TABLE_NAME;
        Cursor cursor = database.rawQuery(selectSql, null);
        String payMoney = "6.03";
        // Takes the first row the query returns; with no rows, the default amount above is kept.
        if (cursor.moveToNext()) {
            payMoney = cursor.getString(cursor.getColumnIndex(COLUMN_PAY_MONEY));
            cursor.close();
        }
        return payMoney;
    }

    @SuppressLint("Range")
    public String queryPayUnlockMoneyValue() {
        String selectSql = "select * from " + TABLE_NAME;
        Cursor cursor = database.rawQuery(selectSql, null);
        String payUnlockMoney = "2.68";
        // Follows the same first-row rule as queryPayMoneyValue, with its own default.
        if (cursor.moveToNext()) {
            payUnlockMoney = cursor.getString(cursor.getColumnIndex(COLUMN_PAY_UNLOCK_MONEY));
            cursor.close();
        }
        return payUnlockMoney;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_ID
                + " integer PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_PAY_MONEY + " varchar NOT NULL,"
                + COLUMN_PAY_UNLOCK_MONEY + " varchar NOT NULL"
                + ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it empty, so stored amounts are lost.
        if (newVersion > oldVersion) {
            String dropTable = "drop table if exists " + TABLE_NAME;
            db.execSQL(dropTable);
            onCreate(db);
        }
    }

}
