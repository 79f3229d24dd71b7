/*
 * Gives static access to PayStatusAppDatabase. Each method opens it through
 * DatabaseHelperRegistry, does one clear, insert or query, and closes it in finally so the
 * registry entry is evicted. Exceptions are logged and swallowed.
 */
package app.database;

import app.util.LogUtils;

/**
 * app的产品购买状态类
 */
public class PayStatusAppHelper {

    //清除本地app支付状态
    public static void clearPayStatusApp() {
        try {
            PayStatusAppDatabase payUniqueDatabase =
                    (PayStatusAppDatabase) DatabaseHelperRegistry.getHelper(DatabaseHelperRegistry.DB_PAY_STATUS_APP);
            payUniqueDatabase.clearPayStatusAppTable();
        } catch (Exception e) {
            LogUtils.debug("PayStatusAppHelper-->queryPayStatusApp-->" + e);
        } finally {
            DatabaseHelperRegistry.closeHelper(DatabaseHelperRegistry.DB_PAY_STATUS_APP);
        }
    }

    //插入本地app支付状态
    public static void insertPayStatusApp(int payStatusApp) {
        // The table is not cleared first, so after several inserts the query still reads whichever
        // row comes back first.
        try {
            PayStatusAppDatabase payUniqueDatabase =
                    (PayStatusAppDatabase) DatabaseHelperRegistry.getHelper(DatabaseHelperRegistry.DB_PAY_STATUS_APP);
            payUniqueDatabase.insertPayStatusAppRecord(payStatusApp);
        } catch (Exception e) {
            LogUtils.debug("PayStatusAppHelper-->insertPayStatusApp-->" + e);
        } finally {
            // Closing here also sets up the next call, because getHelper will reopen the database
            // through getInstance.
            DatabaseHelperRegistry.closeHelper(DatabaseHelperRegistry.DB_PAY_STATUS_APP);
        }
    }

    //查询本地app支付状态
    public static boolean queryPayStatusApp() {
        // Returned when opening or querying throws; it matches the value for an empty table.
        boolean isPayStatusApp = false;
        try {
            PayStatusAppDatabase payUniqueDatabase =
                    (PayStatusAppDatabase) DatabaseHelperRegistry.getHelper(DatabaseHelperRegistry.DB_PAY_STATUS_APP);
            isPayStatusApp = payUniqueDatabase.queryPayStatusAppValue();
        } catch (Exception e) {
            LogUtils.debug("PayStatusAppHelper-->queryPayStatusApp-->" + e);
        } finally {
            DatabaseHelperRegistry.closeHelper(DatabaseHelperRegistry.DB_PAY_STATUS_APP);
        }
        return isPayStatusApp;
    }

}
