/*
 * Shows the account screen: either a login entry or the user's avatar, nickname and phone, plus
 * links to content, policy pages, support, logout, deregistration and the app version. Login state
 * is read from PDFFormat.getLoginUser() on each use, and a user whose isVisitor flag is set counts
 * as not logged in everywhere here. loadData relies on the views that initView looks up, so it
 * must run after initView. loadData picks the first layout and registers for EventBus messages,
 * which later switch the layout as the login state changes. Logout shows a progress dialog and
 * hands off to LogoutThread, whose message 1001 restores the logged-out layout.
 */
package com.bradanix.pdf.modules.home;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseFragment;
import com.bradanix.pdf.common.bean.AppLoginUser;
import com.bradanix.pdf.common.dialog.SupportDialog;
import com.bradanix.pdf.common.typeface.TextRegular;
import com.bradanix.pdf.common.view.BaseCutImage;
import com.bradanix.pdf.modules.content.ContentActivity;
import com.bradanix.pdf.modules.login.DeregisterActivity;
import com.bradanix.pdf.modules.login.LoginActivity;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import toast.ToastUtil;

import app.util.AppInfo;
import app.util.EventBusUtils;
import app.util.SystemUtils;

public class CenterFragment extends BaseFragment {
    /**
     * These views are looked up in initView and are null until it runs, so the listeners and event
     * handlers that use them need initView to have run first.
     */
    public BaseCutImage avatarImage;
    public TextRegular nickNameText;
    public TextRegular accountText;
    public TextRegular loginText;
    public LinearLayout userInfoLayout;
    public LinearLayout logoutLayout;

    /**
     * A non-visitor who is already logged in gets a toast and stays here; visitors and logged-out
     * users go to LoginActivity.
     */
    public final View.OnClickListener loginListener = v -> {
        //当前登录账号
        if (PDFFormat.getLoginUser().isLoggedIn() && !PDFFormat.getLoginUser().isVisitor) {
            ToastUtil.show(context, getString(R.string.tv_has_logged));
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
    };

    /**
     * Opens the address in the tv_link_string resource with whichever app handles ACTION_VIEW; it
     * is wired to the underlined tv_code text.
     */
    public final View.OnClickListener linkListener = v -> {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.tv_link_string)));
        startActivity(intent);
    };

    public final View.OnClickListener contentListener = v -> {
        Intent intent = new Intent(context, ContentActivity.class);
        startActivity(intent);
    };

    /**
     * The three web-page listeners differ only in the address and the page title they pass to
     * SystemUtils.openWebPage.
     */
    public final View.OnClickListener policyListener = v -> {
        SystemUtils.openWebPage(context, "https://www.appmaker.example/privacy/pdf", getString(R.string.tv_privacy_policy));
    };

    public final View.OnClickListener serviceListener = v -> {
        SystemUtils.openWebPage(context, "https://www.appmaker.example/privacy/terms", getString(R.string.tv_terms_service));
    };

    public final View.OnClickListener payServiceListener = v -> {
        SystemUtils.openWebPage(context, "https://www.appmaker.example/privacy/pdf-pay", getString(R.string.tv_pay_service));
    };

    /**
     * Support needs a real login, so visitors and logged-out users are sent to LoginActivity
     * instead. SupportDialog is started as an activity through an Intent.
     */
    public final View.OnClickListener supportListener = v -> {
        if (PDFFormat.getLoginUser().isLoggedIn() && !PDFFormat.getLoginUser().isVisitor) {
            Intent intent = new Intent(context, SupportDialog.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Logout runs across two threads. The dialog is shown here on the main thread, LogoutThread
     * clears the user in the background, and onEventBus dismisses the dialog when message 1001
     * arrives. Without a real login only a toast appears and no thread starts.
     */
    public final View.OnClickListener logoutListener = v -> {
        if (PDFFormat.getLoginUser().isLoggedIn() && !PDFFormat.getLoginUser().isVisitor) {
            showDialog(getString(R.string.tv_logging_out));
            new LogoutThread(this).start();
        } else {
            ToastUtil.show(context, getString(R.string.tv_not_logged_in));
        }
    };

    public final View.OnClickListener deregisterListener = v -> {
        Intent intent = new Intent(context, DeregisterActivity.class);
        startActivity(intent);
    };

    @Override
    public void initView() {
        // With attachToRoot true, the layout is added to contentLayout and inflate returns that
        // container, so the lookups below search the whole inflated layout.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_center, contentLayout, true);
        view.findViewById(R.id.layout_login).setOnClickListener(loginListener);
        avatarImage = view.findViewById(R.id.image_user_avatar);
        userInfoLayout = view.findViewById(R.id.layout_user_info);
        nickNameText = view.findViewById(R.id.tv_nick_name);
        accountText = view.findViewById(R.id.tv_user_account);
        loginText = view.findViewById(R.id.tv_login);
        view.findViewById(R.id.tv_content).setOnClickListener(contentListener);
        view.findViewById(R.id.tv_policy).setOnClickListener(policyListener);
        view.findViewById(R.id.tv_service).setOnClickListener(serviceListener);
        view.findViewById(R.id.tv_pay_service).setOnClickListener(payServiceListener);
        view.findViewById(R.id.tv_support).setOnClickListener(supportListener);
        logoutLayout = view.findViewById(R.id.layout_logout);
        view.findViewById(R.id.tv_deregister).setOnClickListener(deregisterListener);
        view.findViewById(R.id.tv_logout).setOnClickListener(logoutListener);
        TextView versionText = view.findViewById(R.id.tv_version);
        versionText.setText(AppInfo.getVersionName(context, context.getPackageName()));
        TextRegular linkText = view.findViewById(R.id.tv_code);
        // OR-ing keeps the existing paint flags and only adds underlining.
        linkText.setPaintFlags(linkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        linkText.setOnClickListener(linkListener);
    }

    @Override
    public void loadData() {
        // This is paired with the unregister call in onDestroy; from here on the fragment receives
        // the Message events handled in onEventBus.
        EventBusUtils.register(this);
        if (PDFFormat.getLoginUser().isLoggedIn() && !PDFFormat.getLoginUser().isVisitor) {
            loginText.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.VISIBLE);
            updateLoggedInState();
        } else {
            loginText.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to the logged-in layout and fills it from the current user. The avatar, nickname
     * and phone are set only when the name is non-empty; otherwise the views keep what they
     * already show. Glide shows the launcher icon while the avatar loads.
     */
    public final void updateLoggedInState() {
        loginText.setVisibility(View.GONE);
        userInfoLayout.setVisibility(View.VISIBLE);
        logoutLayout.setVisibility(View.VISIBLE);
        final AppLoginUser user = PDFFormat.getLoginUser();
        if (!TextUtils.isEmpty(user.name)) {
            Glide.with(context).load(user.user_avatar)
                    .placeholder(R.mipmap.icon_launcher)
                    .into(avatarImage);
            nickNameText.setText(user.name);
            accountText.setText(user.phone);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops events from reaching the fragment while it is torn
        // down.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread even when the poster, such as LogoutThread, runs
     * in the background; the view changes below need that. Code 1000 refreshes the logged-in
     * layout. Code 1001 resets the layout, closes the logging-out dialog and shows a toast. Code
     * 1002 only resets. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Message msg) {
        switch (msg.what) {
            case 1000: {
                updateLoggedInState();
            }
            break;
            case 1001: {
                resetLoginState();
                dismissDialog();
                ToastUtil.show(context, getString(R.string.tv_logged_out));
            }
            break;
            case 1002: {
                resetLoginState();
            }
            break;
        }
    }

    /**
     * Restores the logged-out layout, resets the avatar to the launcher icon and clears both
     * texts. When PDFFormat.getTencent() returns a client, that client is logged out too, using
     * the application context.
     */
    public final void resetLoginState() {
        loginText.setVisibility(View.VISIBLE);
        userInfoLayout.setVisibility(View.GONE);
        logoutLayout.setVisibility(View.GONE);
        avatarImage.setImageResource(R.mipmap.icon_launcher);
        nickNameText.setText("");
        accountText.setText("");
        if (PDFFormat.getTencent() != null) {
            PDFFormat.getTencent().logout(context.getApplicationContext());
        }
    }
}
