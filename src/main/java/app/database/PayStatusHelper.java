/*
 * Exposes static operations on per-feature status over PayStatusDatabase. Each one fetches it
 * through DatabaseHelperRegistry, does its work and closes it in finally, with exceptions logged
 * rather than thrown. A feature that is unknown or can't be read counts as not paid.
 */
package app.database;

import app.util.LogUtils;

/**
 * 各功能的产品购买状态类
 */
public class PayStatusHelper {

    //清除本地功能支付状态
    public static void clearPayStatus() {
        try {
            PayStatusDatabase payUniqueDatabase =
                    (PayStatusDatabase) DatabaseHelperRegistry.getHelper(DatabaseHelperRegistry.DB_PAY_STATUS);
            payUniqueDatabase.clearPayStatusTable();
        } catch (Exception e) {
            LogUtils.debug("PayStatusHelper-->clearPayStatus-->" + e);
        } finally {
            DatabaseHelperRegistry.closeHelper(DatabaseHelperRegistry.DB_PAY_STATUS);
        }
    }

    //清除指定功能的本地支付状态
    public static void clearPayStatusById(int functionId) {
        try {
            PayStatusDatabase payUniqueDatabase =
                    (PayStatusDatabase) DatabaseHelperRegistry.getHelper(DatabaseHelperRegistry.DB_PAY_STATUS);
            payUniqueDatabase.deletePayStatusById(functionId);
        } catch (Exception e) {
            LogUtils.debug("PayStatusHelper-->clearPayStatus-->" + e);
        } finally {
            DatabaseHelperRegistry.closeHelper(DatabaseHelperRegistry.DB_PAY_STATUS);
        }
    }

    //插入本地功能支付状态
    public static void insertPayStatus(int functionId, String payDescribe, int payStatus) {
        try {
            // This call closes the helper in its own finally, so the getHelper below must reopen
            // it; getInstance does that and refreshes the static database field. A failure inside
            // the delete is swallowed there, so the insert still runs.
            clearPayStatusById(functionId);
            PayStatusDatabase payUniqueDatabase =
                    (PayStatusDatabase) DatabaseHelperRegistry.getHelper(DatabaseHelperRegistry.DB_PAY_STATUS);
            // Insert-or-replace on the primary key would already overwrite the row; the earlier
            // delete leaves the same result of one row per id.
            payUniqueDatabase.insertPayStatusRecord(functionId, payDescribe, payStatus);
        } catch (Exception e) {
            LogUtils.debug("PayStatusHelper-->insertPayStatus-->" + e);
        } finally {
            DatabaseHelperRegistry.closeHelper(DatabaseHelperRegistry.DB_PAY_STATUS);
        }
    }

    //查询本地功能支付状态
    public static boolean isPayStatus(int functionId) {
        // Returned when opening or querying fails.
        boolean isPayStatus = false;
        try {
            PayStatusDatabase payUniqueDatabase =
                    (PayStatusDatabase) DatabaseHelperRegistry.getHelper(DatabaseHelperRegistry.DB_PAY_STATUS);
            isPayStatus = payUniqueDatabase.isPayStatusRecord(functionId);
        } catch (Exception e) {
            LogUtils.debug("PayStatusHelper-->isPayStatus-->" + e);
        } finally {
            DatabaseHelperRegistry.closeHelper(DatabaseHelperRegistry.DB_PAY_STATUS);
        }
        return isPayStatus;
    }



}
