/*
 * Shows a web page in a full-screen WebView built in code, with the URL and title taken from the
 * launching Intent's "url" and "title" extras. initView shows the title bar and loading overlay
 * and sets the layout, and initData then looks up layout_web in that layout, adds the WebView,
 * attaches the clients and loads the URL. Each finished page hides the loading overlay. The back
 * key and the title bar arrow both go through navigateBack. onDestroy detaches and destroys the
 * WebView.
 */
package com.bradanix.pdf.modules.web;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseActivity;

import util.WebViewUtils;

import toast.ToastUtil;

public class WebViewActivity extends BaseActivity {

    public WebView webView;

    // Releasing the back key walks back through the page history before closing.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Checking ACTION_UP means one press acts once rather than on both down and up; the event
        // is then not passed to super, so default back handling does not also close the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            navigateBack();
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * With a null webView or no page history left it finishes the activity; otherwise it only
     * steps back one page.
     */
    private void navigateBack() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_arrow_back);
        titleBar.setTitle(drawable, title);
        FrameLayout frameLayout = findViewById(R.id.layout_web);
        webView = new WebView(this);
        WebViewUtils.initWebView(this, webView);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(webView);
        // An empty or missing url extra shows an error toast and closes the activity, although the
        // WebView has already been added by then.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            ToastUtil.show(this, getString(R.string.tv_crash_error));
            finish();
        }
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBackOnClickListener(backClickListener);
        showLoading();
        loadLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_web);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The WebView is removed from its parent first, so it is no longer in the view tree when
     * destroy() runs.
     */
    @Override
    public void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroy();
    }

    public final View.OnClickListener backClickListener = v -> navigateBack();

    public final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    public final WebViewClient webViewClient = new WebViewClient() {

        // Loads each followed link into this same view and returns true to report the navigation
        // handled.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page, including ones reached through links, so the overlay
            // stays hidden afterwards.
            loadLayout.setVisibility(View.GONE);
            clearLoadImage();
        }
    };
}
