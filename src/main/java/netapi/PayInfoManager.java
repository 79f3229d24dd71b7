/*
 * Keeps three locally stored payment values filled from server replies: money values, pay state
 * and support data. Each one falls back to fixed values when a request fails. checkPayMoneyDaily
 * and checkSupportDaily compare today's yyyy-MM-dd string with the date saved in SharedPreferences
 * after the last good reply. They refetch when the dates differ or the stored data is empty.
 * Fallbacks write data but never a date, so the next daily check asks the server again. Pay state
 * has no saved date and no daily check.
 */
package netapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseApplication;
import com.bradanix.pdf.common.bean.PayMoneyBean;
import com.bradanix.pdf.common.bean.PayStatusAppBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ConvertApi;
import app.database.PayMoneyHelper;
import app.database.PayStatusAppHelper;
import app.database.PaySupportHelper;

public class PayInfoManager {

    public static void handlePayMoney(String result) {
        savePayMoney(result);
    }

    public static void handlePayStatus(String result) {
        savePayStatus(result);
    }

    public static void requestSupportData() {
        // Nothing is cleared beforehand; each outcome inserts either the reply array as text or
        // the string resource fallback.
        ConvertApi.getSupportData(new JsonArrayCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // A null or empty array counts as a failure: the fallback text is stored and no
                // date is saved, so checkSupportDaily fetches again on its next call.
                if (jsonArray != null && jsonArray.length() > 0) {
                    PaySupportHelper.insertSupportData(jsonArray.toString());
                    // Written only on a good reply, under the file and key that checkSupportDaily
                    // reads back, so two calls on the same calendar day compare equal.
                    String nowTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    SharedPreferences sharedPreferences = BaseApplication.getInstance().getSharedPreferences("RequestSupportData", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("RequestSupportTime", nowTime);
                    editor.apply();
                } else {
                    PaySupportHelper.insertSupportData(BaseApplication.getInstance().getString(R.string.tv_support_money));
                }
            }

            @Override
            public void onError(String message) {
                PaySupportHelper.insertSupportData(BaseApplication.getInstance().getString(R.string.tv_support_money));
            }
        });
    }

    public static void savePayMoney(String result) {
        // Gson maps the reply's pay_money and pay_unlock_money fields; malformed JSON makes
        // fromJson throw, and then nothing is inserted and no date is saved.
        PayMoneyBean payMoneyBean = new Gson().fromJson(result, PayMoneyBean.class);
        PayMoneyHelper.insertPayMoney(payMoneyBean.pay_money, payMoneyBean.pay_unlock_money);
        // The date is recorded only after the insert, under the same preference file and key that
        // checkPayMoneyDaily reads.
        String nowTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        SharedPreferences sharedPreferences = BaseApplication.getInstance().getSharedPreferences("PayMoneyInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("RequestTime", nowTime);
        editor.apply();
    }

    public static void savePayStatus(String result) {
        PayStatusAppBean payStatusAppBean = new Gson().fromJson(result, PayStatusAppBean.class);
        PayStatusAppHelper.insertPayStatusApp(payStatusAppBean.pay_state);
    }

    public static void checkPayMoneyDaily() {
        String nowTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        SharedPreferences sharedPreferences = BaseApplication.getInstance().getSharedPreferences("PayMoneyInfo", Context.MODE_PRIVATE);
        // With nothing saved yet, the fixed default is compared instead; unless it matches today's
        // string, a fetch follows.
        String savedTime = sharedPreferences.getString("RequestTime", "2018-09-27");
        // 保存的时间和现实时间相同，且有数据的情况下
        if (TextUtils.equals(savedTime, nowTime) && !TextUtils.isEmpty(PayMoneyHelper.queryPayMoney())) {
            return;
        }
        requestPayMoney();
    }

    public static void requestPayMoney() {
        // 先删除原来的旧数据再加载新数据
        PayMoneyHelper.clearPayMoney();
        // The table stays empty until a callback runs. On error, or a reply that is not a JSON
        // object, a fixed pair is stored in pay_money, pay_unlock_money order, and no date is saved.
        ConvertApi.getPayMoney(new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    onError(null);
                    return;
                }
                // The object is turned back into text so savePayMoney can parse it with Gson and
                // also record today's date.
                handlePayMoney(jsonObject.toString());
            }

            @Override
            public void onError(String message) {
                PayMoneyHelper.insertPayMoney("6.03", "2.68");
            }
        });
    }


    public static void requestPayStatus() {
        // 先删除原来的旧数据再加载新数据
        PayStatusAppHelper.clearPayStatusApp();
        ConvertApi.getPayStatus(new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                handlePayStatus(jsonObject.toString());
            }

            @Override
            public void onError(String message) {
                PayStatusAppHelper.insertPayStatusApp(1);
            }
        });
    }

    public static void checkSupportDaily() {
        String nowTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        SharedPreferences sharedPreferences = BaseApplication.getInstance().getSharedPreferences("RequestSupportData", Context.MODE_PRIVATE);
        String savedTime = sharedPreferences.getString("RequestSupportTime", "2018-09-27");
        // Same daily rule as checkPayMoneyDaily, applied to the support data with its own
        // preference file and key.
        if (TextUtils.equals(savedTime, nowTime) && !TextUtils.isEmpty(PaySupportHelper.querySupportData())) {
            return;
        }
        requestSupportData();
    }

}
