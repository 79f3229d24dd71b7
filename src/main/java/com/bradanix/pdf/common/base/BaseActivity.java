/*
 * Base screen for activities. It wraps every subclass layout inside view_base_activity, which
 * provides a title bar, a content frame and a loading frame. onCreate runs in a fixed order: it
 * inflates the base layout, looks up those views, registers the activity with BaseApplication,
 * applies edge-to-edge, and then calls initView before initData. It also manages one waiting
 * dialog at a time, hides the soft keyboard on touch, and forwards pause/resume to the analytics
 * agent depending on a stored preference.
 */
package com.bradanix.pdf.common.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.dialog.DialogHelper;
import com.bradanix.pdf.common.view.TopTitleBar;

import app.util.WindowUtils;

public abstract class BaseActivity extends AppCompatActivity {

    public Context context;

    //弹窗
    public AlertDialog progressDialog;

    //内容容器
    public FrameLayout contentLayout;

    //加载提示容器
    public FrameLayout loadLayout;

    //加载提示图标
    public ImageView loadImage;

    //顶部标题栏
    public TopTitleBar titleBar;

    //初始化数据
    public abstract void initData(@Nullable Bundle savedInstanceState);

    //初始化视图
    public abstract void initView();

    @Override
    public void setContentView(View contentView) {
        // The override routes subclass content into contentLayout instead of replacing the base
        // layout. It works only after onCreate has assigned contentLayout, so subclasses call it
        // from initView or later.
        contentLayout.addView(contentView);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The third argument, true, attaches the inflated views directly to contentLayout.
        LayoutInflater.from(context).inflate(layoutResID, contentLayout, true);
    }

    public void showLoading() {
        // The loading icon is played as an animated GIF into loadImage. clearLoadImage stops it.
        Glide.with(context).asGif().load(R.mipmap.icon_waiting).into(loadImage);
    }

    public void clearLoadImage() {
        Glide.with(context).clear(loadImage);
    }

    public void showDialog(String message) {
        if (progressDialog != null) {
            // Closes any earlier dialog so that only one waiting dialog is shown at a time.
            // dismissDialog does not null the field, so a dismissed dialog may be dismissed again
            // later.
            dismissDialog();
        }
        // No new dialog is created once the activity is finishing.
        if (!isFinishing()) {
            progressDialog = DialogHelper.showWaitingDialog(context, message);
        }
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            DialogHelper.dismissDialog(progressDialog);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class calls super.setContentView because its own overrides would try to add the
        // view into contentLayout, which is still null at this point.
        super.setContentView(R.layout.view_base_activity);
        context = this;
        titleBar = findViewById(R.id.view_title_bar);
        contentLayout = findViewById(R.id.layout_base_content);

        loadLayout = findViewById(R.id.layout_base_load);
        loadImage = findViewById(R.id.image_base_load);

        // The activity is added here and removed in onDestroy, which keeps BaseApplication's
        // activity stack in step with the live screens.
        BaseApplication.getInstance().addActivity(this);

        WindowUtils.setEdgeToEdge(this);

        // initView runs before initData, so data setup can rely on views that initView has already
        // bound.
        initView();
        initData(savedInstanceState);

        //页面销毁清理Glide
        getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                Glide.with(context).clear(loadImage);
            }
        });
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    //友盟
    @Override
    public void onPause() {
        super.onPause();
        // The analytics agent is notified only when "is_agree_policy" is stored as false. A
        // missing key defaults to true and skips the call. onResume uses the same condition.
        if (!PDFFormat.getPreferences().getBoolean("is_agree_policy", true)) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //友盟
        if (!PDFFormat.getPreferences().getBoolean("is_agree_policy", true)) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view has focus, the keyboard is hidden and that result is returned, so
        // super.onTouchEvent is not called for that event.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
