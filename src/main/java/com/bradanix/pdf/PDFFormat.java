/*
 * Application subclass whose onCreate loads the "app" preferences, restores the login user, then
 * sets up analytics, the HTTP client and crash handling. The results go into static fields that
 * the rest of the app reads through static getters. The converters in this package publish their
 * parsed result list through setConvertFiles, and screens read it back with getConvertFiles. The
 * fields start null, and httpClient and tencent are filled only for some stored preference values,
 * so no getter can be relied on before onCreate has run.
 */
package com.bradanix.pdf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.bradanix.pdf.common.base.BaseApplication;
import com.bradanix.pdf.common.bean.AppLoginUser;
import com.bradanix.pdf.common.bean.ConvertBean;

import crash.CrashGuard;
import crash.CrashListener;

import okhttp3.OkHttpClient;

import toast.ToastUtil;

import app.util.LogUtils;
import app.util.PrefsUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PDFFormat extends BaseApplication {

    /**
     * Built only by initHttpClient; it stays null when checkPolicy skips that call.
     */
    public static OkHttpClient httpClient;
    public static AppLoginUser loginUser;
    /**
     * Holds the last list a converter parsed; each converter in this package replaces it on
     * success.
     */
    public static List<ConvertBean.FileData> convertFiles;
    public static SharedPreferences preferences;
    public static Tencent tencent;

    public static AppLoginUser getLoginUser() {
        return loginUser;
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static List<ConvertBean.FileData> getConvertFiles() {
        return convertFiles;
    }

    public static Tencent getTencent() {
        return tencent;
    }

    public static void checkPolicy() {
        // A missing key reads as true, so the client is built only once the flag has been stored
        // as false.
        boolean policyPending = getPreferences().getBoolean("is_agree_policy", true);
        if (!policyPending) {
            initHttpClient();
        }
    }

    public static void initHttpClient() {
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();

        // Each of the three timeouts is 900 seconds, that is 15 minutes, applied separately to
        // connect, read and write.
        mBuilder.connectTimeout(900, TimeUnit.SECONDS);
        mBuilder.readTimeout(900, TimeUnit.SECONDS);
        mBuilder.writeTimeout(900, TimeUnit.SECONDS);

        httpClient = mBuilder.build();
    }

    public static void initTencent(Context context) {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
    }

    public static void setConvertFiles(List<ConvertBean.FileData> files) {
        convertFiles = files;
    }

    public final void initCrashHandler() {
        // Read before CrashGuard.init, so the handler kept here is the one in place beforehand;
        // onUncaughtException forwards to it.
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        CrashGuard.init(BaseApplication.getInstance(), new CrashCallback(defaultUncaughtExceptionHandler));
    }

    /**
     * An inner class rather than a static one, so its getString calls resolve to the enclosing
     * application.
     */
    private class CrashCallback extends CrashListener {
        private final Thread.UncaughtExceptionHandler defaultHandler;

        public CrashCallback(Thread.UncaughtExceptionHandler defaultHandler) {
            this.defaultHandler = defaultHandler;
        }

        @Override
        public void onCrash() {
            ToastUtil.show(BaseApplication.getInstance(), getString(R.string.tv_crash_error));
        }

        @Override
        public void onUncaughtException(Throwable e) {
            // The main thread is the one logged and forwarded, whichever thread actually failed.
            Looper mainLooper = Looper.getMainLooper();
            Thread thread = mainLooper.getThread();
            LogUtils.debug("AndroidRuntime-->onUncaughtExceptionHappened-->" + thread + "<---" + e);
            ToastUtil.show(BaseApplication.getInstance(), getString(R.string.tv_crash_error));
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, new RuntimeException("black screen"));
            }
        }

        @Override
        public void onBandageException(Throwable e) {
            LogUtils.debug("onBandageExceptionHappened-->" + e);
            ToastUtil.show(BaseApplication.getInstance(), getString(R.string.tv_crash_error));
        }


        @Override
        public void onUncaughtExceptionHappened(Thread thread, Throwable e) {
            LogUtils.debug("AndroidRuntime-->onUncaughtExceptionHappened-->" + thread + "<---" + e);

            // Posted to the main looper because this callback can arrive on any thread, and a
            // toast needs a looper thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                ToastUtil.show(BaseApplication.getInstance(), getString(R.string.tv_crash_error));
            });
        }
    }

    public final void initAnalytics() {
        // A missing key reads as true, so a fresh install only pre-initialises analytics and
        // reports a declined policy to MobSDK. Full setup and the Tencent instance wait for a
        // launch on which the flag is false.
        boolean isFirst = getPreferences().getBoolean("first_time_launch", true);
        if (isFirst) {
            UMConfigure.preInit(BaseApplication.getInstance(), "", "");
            MobSDK.submitPolicyGrantResult(false);
        } else {
            UMConfigure.init(BaseApplication.getInstance(), UMConfigure.DEVICE_TYPE_PHONE, "");
            // Turns off the analytics SDK's own uncaught-exception capture, leaving crashes to the
            // CrashGuard handler that onCreate installs.
            MobclickAgent.setCatchUncaughtExceptions(false);
            UMConfigure.setLogEnabled(false);
            UMConfigure.setEncryptEnabled(false);
            initTencent(BaseApplication.getInstance());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come first, because initAnalytics and checkPolicy call getPreferences and would
        // throw on a null field.
        preferences = PrefsUtils.getPrefs("app");
        String uid = PrefsUtils.readString(preferences, "");
        loginUser = AppLoginUser.get(uid);

        initAnalytics();
        checkPolicy();
        initCrashHandler();
    }
}
