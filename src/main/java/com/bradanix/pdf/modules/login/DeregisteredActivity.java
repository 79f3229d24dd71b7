/*
 * Shows a static screen after deregistration, with the title bar visible and its arrow icon and
 * title set in initData. initView shows the title bar, wires its back arrow to onBackPressed,
 * hides loadLayout, shows contentLayout and sets activity_deregistered as the content.
 * onBackPressed, onResume and onDestroy only call the superclass.
 */
package com.bradanix.pdf.modules.login;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseActivity;

/**
 * 功能介绍：注销账号成功
 */
public class DeregisteredActivity extends BaseActivity {

    /**
     * The arrow calls onBackPressed, so it matches the system back key.
     */
    public final View.OnClickListener backClickListener = v -> onBackPressed();

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Drawable leftDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_arrow_back);
        titleBar.setTitle(leftDrawable, getString(R.string.deregister_title));
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBackOnClickListener(backClickListener);

        loadLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_deregistered);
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
        super.onDestroy();
    }
}
