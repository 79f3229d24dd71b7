/*
 * Runs the splash screen. Unless consent is already stored, it first shows a policy dialog that
 * accepts agreement only with the checkbox ticked; refusing exits the process. After consent,
 * initThirdPartySdks sets up the SDKs and calls showSplashAd. showSplashAd loads an uncached
 * remote background and starts a Timer that runs CountdownTask each second. The close button or
 * the count reaching zero calls goHome, which cancels the timer, opens HomeActivity and finishes.
 */
package com.bradanix.pdf.modules.welcome;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseActivity;
import com.bradanix.pdf.common.dialog.PolicyDialog;
import com.bradanix.pdf.common.typeface.TextRegular;
import com.bradanix.pdf.modules.home.HomeActivity;

import java.util.Timer;

import app.util.PrefsUtils;
import app.util.SystemUtils;
import app.util.WindowUtils;

import toast.ToastUtil;

public class WelcomeActivity extends BaseActivity {

    public RelativeLayout rootLayout;
    public TextRegular skipView;
    /**
     * Seconds left on the splash; CountdownTask decrements it from the timer thread.
     */
    public int countdown = 4;
    /**
     * Created in showSplashAd; goHome cancels it, which requires showSplashAd to have run first.
     */
    public Timer timer;
    public PolicyDialog policyDialog;

    // The back key is ignored on the splash screen.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a press is swallowed; repeated events fall through to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        loadLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_welcome);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        dismissPolicyDialog();
        super.onDestroy();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        rootLayout = findViewById(R.id.layout_root);
        skipView = findViewById(R.id.tv_skip);
        findViewById(R.id.iv_ads_close).setOnClickListener(closeClickListener);
        // "is_agree_policy" stays true until the user has accepted the policy.
        boolean policyPending = PDFFormat.getPreferences().getBoolean("is_agree_policy", true);
        if (policyPending) {
            // The listener gets the checkbox state with every click. The agree path clears the
            // stored flag before starting the SDKs, so later launches skip the dialog.
            policyDialog = new PolicyDialog(this, (isCheck, view) -> {
                if (view.getId() == R.id.tv_policy_agree) {
                    if (isCheck) {
                        dismissPolicyDialog();
                        PrefsUtils.putBoolean(PDFFormat.getPreferences(), "is_agree_policy", false);
                        initThirdPartySdks();
                    } else {
                        ToastUtil.show(this, getString(R.string.tv_un_checkbox));
                    }
                } else if (view.getId() == R.id.tv_policy_exit) {
                    dismissPolicyDialog();
                    finish();
                    System.exit(0);
                } else if (view.getId() == R.id.tv_dialog_service) {
                    // These three links open pages through SystemUtils while the dialog stays
                    // showing.
                    SystemUtils.openWebPage(this, "https://www.app.example/privacy/terms", getString(R.string.tv_terms_service));
                } else if (view.getId() == R.id.tv_dialog_policy) {
                    SystemUtils.openWebPage(this, "https://www.app.example/privacy/pdf", getString(R.string.tv_privacy_policy));
                } else if (view.getId() == R.id.tv_scope_pay_service) {
                    SystemUtils.openWebPage(this, "https://www.app.example/privacy/pdf-pay", getString(R.string.tv_pay_service));
                }
            });
            // Back presses and outside touches cannot close the dialog, so it ends only through
            // agree or exit.
            policyDialog.setCancelable(false);
            policyDialog.setCanceledOnTouchOutside(false);
            policyDialog.show();
        } else {
            initThirdPartySdks();
        }
    }

    /**
     * The field is nulled after dismissing, so later calls from goHome or onDestroy do nothing.
     */
    public final void dismissPolicyDialog() {
        if (policyDialog != null) {
            policyDialog.dismiss();
            policyDialog = null;
        }
    }

    public final void initThirdPartySdks() {
        // first_time_launch defaults to true and is set false here, so the UMConfigure block runs
        // only while that preference is unset. The calls after it run on every launch.
        boolean isFirst = PDFFormat.getPreferences().getBoolean("first_time_launch", true);
        if (isFirst) {
            PrefsUtils.putBoolean(PDFFormat.getPreferences(), "first_time_launch", false);
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.setCatchUncaughtExceptions(false);
            UMConfigure.setLogEnabled(true);
            UMConfigure.setEncryptEnabled(false);
        }
        PDFFormat.initHttpClient();
        // Consent is reported as granted because this method is reached only after agreement or
        // with agreement already stored.
        MobSDK.submitPolicyGrantResult(true);
        PDFFormat.initTencent(this);
        showSplashAd();
    }

    public final View.OnClickListener closeClickListener = v -> goHome();

    /**
     * Called from the close button and from CountdownTask. It also dismisses any dialog and
     * finishes, so the splash is not left beneath HomeActivity.
     */
    public final void goHome() {
        timer.cancel();
        startActivity(new Intent(this, HomeActivity.class));
        dismissPolicyDialog();
        finish();
    }

    public final void showSplashAd() {
        // The timestamp parameter keeps the splash image from being served from a cache.
        String splashAd = WindowUtils.isLargeScreen() ?
                "https://www.app.example/ads-image/icon_starts_pad?t=" + System.currentTimeMillis() :
                "https://www.app.example/ads-image/icon_starts?t=" + System.currentTimeMillis();
        // Disk and memory caching are both off, so the image is fetched again on each launch; if
        // the load is cleared, the background falls back to a local drawable.
        Glide.with(this).load(splashAd)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        rootLayout.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        rootLayout.setBackgroundResource(R.drawable.layer_list_item_bitmap);
                    }
                });
        timer = new Timer();
        CountdownTask task = new CountdownTask(this);
        // The first run comes after one second and then one each second, so with countdown at 4,
        // goHome is reached after about four seconds whether or not the image has loaded.
        timer.schedule(task, 1000, 1000);
    }
}
