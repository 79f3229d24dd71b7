/*
 * Runs the account deregistration screen, whose two texts each open a confirm dialog that can't be
 * cancelled by back or an outside touch. Only the dialog whose button label equals the
 * deregister_confirm string acts on confirm: for a logged-in non-visitor it shows a loading dialog
 * and starts a DeregisterTask thread. The task posts a Message with what 1002 on the event bus,
 * and onEventBus takes it on the main thread, opens DeregisteredActivity and finishes. The
 * activity registers with the event bus in initData and unregisters in onDestroy, so the message
 * reaches it only while it is alive.
 */
package com.bradanix.pdf.modules.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.util.EventBusUtils;
import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseActivity;
import com.bradanix.pdf.common.dialog.DeregisterDialog;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import toast.ToastUtil;

/**
 * 功能介绍：注销账号
 */
public class DeregisterActivity extends BaseActivity {

    //注销账号提示或注销账号确认弹窗
    public DeregisterDialog dialog;

    /**
     * The title bar arrow calls onBackPressed, so it behaves the same as the system back key.
     */
    public final View.OnClickListener backClickListener = v -> onBackPressed();

    //注销账号提示
    public final View.OnClickListener remindClickListener = v ->
            showConfirmDialog(getString(R.string.deregister_remind), getString(R.string.deregister_reminds), getString(R.string.tv_clarified));

    //注销账号确认
    public final View.OnClickListener deregisterClickListener = v ->
            showConfirmDialog(getString(R.string.deregister_title), getString(R.string.deregister_dialog_info), getString(R.string.deregister_confirm));

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        //注册EventBus
        EventBusUtils.register(this);

        Drawable leftDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_arrow_back);
        titleBar.setTitle(leftDrawable, getString(R.string.deregister_title));

        // Both texts open the same dialog type with different strings, and the button label passed
        // in later decides whether confirming deregisters.
        findViewById(R.id.tv_app_remind).setOnClickListener(remindClickListener);
        findViewById(R.id.tv_app_deregister).setOnClickListener(deregisterClickListener);
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBackOnClickListener(backClickListener);

        loadLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_deregister);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The field holds the last dialog created, so dismissing it here keeps it from outliving
        // the activity's window.
        if (dialog != null) {
            dialog.dismiss();
        }

        //解绑EventBus
        EventBusUtils.unregister(this);

        super.onDestroy();
    }

    //EventBus (发送注销通知)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Message msg) {
        // 1002 is the code DeregisterTask posts after clearing the local login data, and any other
        // message is ignored.
        if (msg.what == 1002) {
            //注销加载框消失
            dismissDialog();

            //发送通知后，账号注销成功
            Intent intent = new Intent();
            //注销账号成功
            intent.setClass(DeregisterActivity.this, DeregisteredActivity.class);
            startActivity(intent);

            // Finishing removes this screen, so going back from the success screen does not return
            // here.
            finish();
        }
    }

    //注销账号提示或注销账号弹窗
    public final void showConfirmDialog(final String title, final String message, final String btnName) {
        // Each call replaces the field, and the listener reads the field, so it acts on the dialog
        // most recently shown.
        dialog = new DeregisterDialog(this, title, message, btnName, v -> {
            if (v.getId() == R.id.tv_deregister_cancel) {
                //放弃注销账号
                if (dialog != null && dialog.isShowing()) dialog.dismiss();

            } else if (v.getId() == R.id.tv_deregister_confirm) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();

                //注销账号
                if (getString(R.string.deregister_confirm).equals(btnName)) {
                    //确认注销账号
                    if (PDFFormat.getLoginUser().isLoggedIn() && !PDFFormat.getLoginUser().isVisitor) {
                        // The loading dialog stays up until onEventBus calls dismissDialog on the
                        // 1002 message.
                        showDialog(getString(R.string.tv_writing));

                        // The task runs off the main thread, so its two-second sleep does not
                        // block the UI.
                        DeregisterTask deregisterTask = new DeregisterTask(this);
                        deregisterTask.start();

                    } else {
                        //请先登录账号
                        ToastUtil.show(this, getString(R.string.tv_not_logged_in));
                    }
                }
            }
        });

        // With both kinds of cancelling off, only the cancel and confirm buttons close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
