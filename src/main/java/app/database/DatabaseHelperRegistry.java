/*
 * Hands out the app's four local database helpers by integer type, caching each one in a shared
 * map until it is closed. getHelper builds a helper through that class's getInstance, which also
 * opens the class's static writable database. closeHelper closes the helper and drops its cache
 * entry, so the next getHelper call reopens it.
 */
package app.database;

import android.database.sqlite.SQLiteOpenHelper;

import com.bradanix.pdf.common.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库注册，用于管理各数据库连接
 */
public class DatabaseHelperRegistry {
    /**
     * Keyed by the DB_ constants below; holds only helpers opened since their last close.
     */
    public static final Map<Integer, SQLiteOpenHelper> helpers = new HashMap<>();

    public static final int DB_PAY_STATUS_APP = 0;
    public static final int DB_PAY_MONEY = 1;
    public static final int DB_PAY_STATUS = 2;
    public static final int DB_SUPPORT_MONEY = 3;

    public static SQLiteOpenHelper getHelper(int type) {
        SQLiteOpenHelper helper = helpers.get(type);
        if (helper == null) {

            if (type == DB_PAY_STATUS_APP) {
                helper = PayStatusAppDatabase.getInstance(BaseApplication.getInstance());
            } else if (type == DB_PAY_MONEY) {
                helper = PayMoneyDatabase.getInstance(BaseApplication.getInstance());
            } else if (type == DB_PAY_STATUS) {
                helper = PayStatusDatabase.getInstance(BaseApplication.getInstance());
            } else if (type == DB_SUPPORT_MONEY) {
                helper = SupportMoneyDatabase.getInstance(BaseApplication.getInstance());
            } else {
                // Any type other than the four constants is rejected, and nothing is cached for
                // it.
                throw new RuntimeException("不支持的数据库类型");
            }
            helpers.put(type, helper);
        }
        return helper;
    }

    public static void closeHelper(int type) {
        SQLiteOpenHelper helper = helpers.get(type);
        if (helper != null) {
            helper.close();
            helpers.remove(type);
        }
    }
}
