/*
 * Receives SMSSDK callbacks for LoginActivity and moves each onto its UI thread, since the work
 * edits views and the activity's fields. A completed code request starts the countdown and stores
 * the request time. A completed code check logs in by phone, and other failures go to
 * handleSmsError.
 */
package com.bradanix.pdf.modules.login;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.UserInterruptException;

public class SmsEventHandler extends EventHandler {
    final LoginActivity loginActivity;

    public SmsEventHandler(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE || event == SMSSDK.EVENT_GET_VOICE_VERIFICATION_CODE) {
            loginActivity.runOnUiThread(() -> {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // Setting countdown before sending the empty message makes the first tick show
                    // 60 seconds; the stored time feeds the 60-second limit in sendCodeListener.
                    loginActivity.countdown = loginActivity.COUNTDOWN_SECONDS;
                    loginActivity.handler.sendEmptyMessage(0);
                    loginActivity.smsPrefs.putLong(LoginActivity.START_TIME_KEY, System.currentTimeMillis());
                    return;
                }
                // 用户主动中断时不提示
                if (data instanceof UserInterruptException) {
                    return;
                }
                loginActivity.handleSmsError(data);
            });
        } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
            loginActivity.runOnUiThread(() -> {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    loginActivity.loginWithPhone();
                } else {
                    loginActivity.handleSmsError(data);
                }
            });
        }
    }
}
