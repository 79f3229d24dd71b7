/*
 * Clears the signed-in user's locally stored identity on its own thread after a fixed two-second
 * wait. It then posts a Message with what 1002 on the event bus so DeregisterActivity can finish
 * the flow. It must be started with start(), not run(), or the sleep would block the calling
 * thread.
 */
package com.bradanix.pdf.modules.login;

import android.os.Message;

import app.database.PayStatusHelper;
import app.util.LogUtils;
import app.util.EventBusUtils;
import app.util.PrefsUtils;
import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.common.bean.AppLoginUser;

public class DeregisterTask extends Thread {

    public final DeregisterActivity activity;

    public DeregisterTask(final DeregisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();

        try {
            // An interrupt is only logged, and the clearing still goes ahead.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            LogUtils.debug("showDeregisterDialog-->" + e);
        }

        //将本地登陆信息置空并提交
        AppLoginUser user = PDFFormat.getLoginUser();
        user.uid = "";
        user.name = "";
        user.account = "";
        user.phone = "";
        // The visitor flag is written to the user's preferences before the reload that follows.
        PrefsUtils.putBoolean(user.config, "isVisitor", true);
        user.reloadFromPrefs();

        //发送消息通知
        Message notice = Message.obtain();
        notice.what = 1002;
        // The post comes before the clearing below, so the activity may react while those steps
        // are still running on this thread.
        EventBusUtils.post(notice);

        PrefsUtils.setString("app", "", "");
        PDFFormat.getLoginUser().reloadFromPrefs();
        PayStatusHelper.clearPayStatus();
    }
}
