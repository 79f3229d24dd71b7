/*
 * Shows a screen titled from the tv_content string with a back arrow in the title bar; the
 * lifecycle overrides only call through to the base class.
 */
package com.bradanix.pdf.modules.content;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseActivity;

public class ContentActivity extends BaseActivity {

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

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_arrow_back);
        titleBar.setTitle(drawable, getString(R.string.tv_content));
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.VISIBLE);
        // The back button goes through onBackPressed, so tapping it and pressing the system key
        // take the same path.
        titleBar.setBackOnClickListener(backClickListener);
        loadLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_content);
    }

    public final View.OnClickListener backClickListener = v -> onBackPressed();
}
