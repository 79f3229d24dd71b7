/*
 * Runs the background half of a logout started from CenterFragment. After a two-second pause it
 * blanks the shared login user, stores the visitor flag in preferences and reloads it. It then
 * posts message 1001 so that CenterFragment resets its layout and closes the dialog.
 */
package com.bradanix.pdf.modules.home;

import android.os.Message;

import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.common.bean.AppLoginUser;

import app.util.EventBusUtils;
import app.util.LogUtils;
import app.util.PrefsUtils;

public class LogoutThread extends Thread {
    public final CenterFragment fragment;

    public LogoutThread(CenterFragment centerFragment) {
        super();
        fragment = centerFragment;
    }

    @Override
    public void run() {
        super.run();
        try {
            // An interrupt only ends the wait early and is logged; the logout still goes ahead.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            LogUtils.debug("logoutClick-->" + e);
        }
        AppLoginUser loginUser = PDFFormat.getLoginUser();
        loginUser.uid = "";
        loginUser.name = "";
        loginUser.account = "";
        loginUser.phone = "";
        PrefsUtils.putBoolean(loginUser.config, "isVisitor", true);
        loginUser.reloadFromPrefs();
        Message message = Message.obtain();
        message.what = 1001;
        EventBusUtils.post(message);

        PrefsUtils.setString("app", "", "");
        PDFFormat.getLoginUser().reloadFromPrefs();
    }
}
