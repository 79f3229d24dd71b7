/*
 * Stores and reads one support-amount text through SupportMoneyDatabase, fetching it from
 * DatabaseHelperRegistry and closing it in finally on every call. Inserting clears the table
 * first, so only the newest value remains. Reading falls back to the app's tv_support_money string
 * resource when the table is empty or an error occurs.
 */
package app.database;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseApplication;

import app.util.LogUtils;

/**
 * 本地支持金额数据类
 */
public class PaySupportHelper {

    //清除本地支持金额数据
    public static void clearSupportData() {
        try {
            SupportMoneyDatabase supportMoneyDatabase =
                    (SupportMoneyDatabase) DatabaseHelperRegistry.getHelper(DatabaseHelperRegistry.DB_SUPPORT_MONEY);
            supportMoneyDatabase.clearSupportMoneyTable();
        } catch (Exception e) {
            LogUtils.debug("PaySupportHelper-->clearSupportData-->" + e);
        } finally {
            DatabaseHelperRegistry.closeHelper(DatabaseHelperRegistry.DB_SUPPORT_MONEY);
        }
    }

    //插入本地支持金额数据
    public static void insertSupportData(String supportMoneyData) {
        try {
            // clearSupportData closes the helper itself, so the getHelper that follows reopens the
            // database before the insert uses it.
            clearSupportData();
            SupportMoneyDatabase supportMoneyDatabase =
                    (SupportMoneyDatabase) DatabaseHelperRegistry.getHelper(DatabaseHelperRegistry.DB_SUPPORT_MONEY);
            supportMoneyDatabase.insertSupportMoneyData(supportMoneyData);
        } catch (Exception e) {
            LogUtils.debug("PaySupportHelper-->insertSupportData-->" + e);
        } finally {
            DatabaseHelperRegistry.closeHelper(DatabaseHelperRegistry.DB_SUPPORT_MONEY);
        }
    }

    //查询本地支持金额数据
    public static String querySupportData() {
        String supportMoneyData;
        try {
            SupportMoneyDatabase supportMoneyDatabase =
                    (SupportMoneyDatabase) DatabaseHelperRegistry.getHelper(DatabaseHelperRegistry.DB_SUPPORT_MONEY);
            supportMoneyData = supportMoneyDatabase.querySupportMoneyData();
        } catch (Exception e) {
            LogUtils.debug("PaySupportHelper-->querySupportData-->" + e);
            // A failed open or read yields the resource string, so the method still returns text
            // on failure.
            supportMoneyData = BaseApplication.getInstance().getString(R.string.tv_support_money);
        } finally {
            DatabaseHelperRegistry.closeHelper(DatabaseHelperRegistry.DB_SUPPORT_MONEY);
        }
        return supportMoneyData;
    }

}
