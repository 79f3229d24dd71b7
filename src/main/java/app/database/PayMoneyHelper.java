/*
 * Wraps PayMoneyDatabase in static calls that each fetch the helper from DatabaseHelperRegistry,
 * run one operation, and close the helper in a finally block, so no connection stays open between
 * calls. Failures are logged and swallowed, and the queries then return the same defaults the
 * database class uses.
 */
package app.database;

import app.util.LogUtils;

/**
 * 本地产品购买金额类
 */
public class PayMoneyHelper {

    //清除本地支付金额
    public static void clearPayMoney() {
        try {
            PayMoneyDatabase payMoneyDatabase =
                    (PayMoneyDatabase) DatabaseHelperRegistry.getHelper(DatabaseHelperRegistry.DB_PAY_MONEY);
            payMoneyDatabase.clearPayMoneyTable();
        } catch (Exception e) {
            LogUtils.debug("PayMoneyHelper-->clearPayMoney-->" + e);
        } finally {
            // Runs even after a failure, so the cached helper is closed and evicted every time.
            DatabaseHelperRegistry.closeHelper(DatabaseHelperRegistry.DB_PAY_MONEY);
        }
    }

    //插入本地支付金额
    public static void insertPayMoney(String payMoney, String payUnlockMoney) {
        // The table is not cleared first, so repeated inserts leave several rows, and the queries
        // keep reading the first row returned.
        try {
            PayMoneyDatabase payMoneyDatabase =
                    (PayMoneyDatabase) DatabaseHelperRegistry.getHelper(DatabaseHelperRegistry.DB_PAY_MONEY);
            payMoneyDatabase.insertPayMoneyRecord(payMoney, payUnlockMoney);
        } catch (Exception e) {
            LogUtils.debug("PayMoneyHelper-->insertPayMoney-->" + e);
        } finally {
            DatabaseHelperRegistry.closeHelper(DatabaseHelperRegistry.DB_PAY_MONEY);
        }
    }

    //查询产品金额
    public static String queryPayMoney() {
        // Kept when opening or reading throws; an empty table gives the same value through
        // queryPayMoneyValue.
        String payMoney = "6.03";
        try {
            PayMoneyDatabase payMoneyDatabase =
                    (PayMoneyDatabase) DatabaseHelperRegistry.getHelper(DatabaseHelperRegistry.DB_PAY_MONEY);
            payMoney = payMoneyDatabase.queryPayMoneyValue();
        } catch (Exception e) {
            LogUtils.debug("PayMoneyHelper-->queryPayMoney-->" + e);
        } finally {
            DatabaseHelperRegistry.closeHelper(DatabaseHelperRegistry.DB_PAY_MONEY);
        }
        return payMoney;
    }

    //查询解锁金额
    public static String queryPayUnlockMoney() {
        // The fallback on failure, matching the empty-table default in queryPayUnlockMoneyValue.
        String payUnlockMoney = "2.68";
        try {
            PayMoneyDatabase payMoneyDatabase =
                    (PayMoneyDatabase) DatabaseHelperRegistry.getHelper(DatabaseHelperRegistry.DB_PAY_MONEY);
            payUnlockMoney = payMoneyDatabase.queryPayUnlockMoneyValue();
        } catch (Exception e) {
            LogUtils.debug("PayMoneyHelper-->queryPayUnlockMoney-->" + e);
        } finally {
            DatabaseHelperRegistry.closeHelper(DatabaseHelperRegistry.DB_PAY_MONEY);
        }
        return payUnlockMoney;
    }

}
