/*
 * Hosts two tabs, ConverterFragment and CenterFragment, in a DisableSlidingViewPager that only the
 * two tab labels switch. initView sets the layout and the HTTP client. initData then restores the
 * saved tab, starts the PayInfoManager requests and a version check, builds both fragments and
 * selects the tab. onSaveInstanceState stores the current page under the currentItem key, which
 * initData reads back. A quick second back press hides the task instead of finishing it, and
 * onDestroy closes three database helpers and any update dialog.
 */
package com.bradanix.pdf.modules.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.Gson;
import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseActivity;
import com.bradanix.pdf.common.base.BaseFragment;
import com.bradanix.pdf.common.bean.VersionBean;
import com.bradanix.pdf.common.dialog.UpdateDialog;
import com.bradanix.pdf.common.typeface.TextRegular;
import com.bradanix.pdf.common.view.viewpager.DisableSlidingViewPager;

import api.ConvertApi;

import netapi.JsonObjectCallback;
import netapi.PayInfoManager;

import org.json.JSONObject;

import app.database.DatabaseHelperRegistry;

import toast.ToastUtil;

import app.util.AppInfo;
import app.util.SystemUtils;

public class HomeActivity extends BaseActivity {
    /**
     * The tab indexes are also pager positions and slots in fragments, so they must stay 0 and 1.
     */
    public static final int TAB_CONVERTER = 0;
    public static final int TAB_CENTER = 1;

    /**
     * Holds one instance per tab; HomePagerAdapter returns these same objects rather than creating
     * new ones.
     */
    public final BaseFragment[] fragments = new BaseFragment[2];
    public DisableSlidingViewPager viewPager;
    public TextRegular converterTab;
    public TextRegular centerTab;
    public UpdateDialog updateDialog;
    /**
     * Holds the time of the last back press that showed the exit tip. It starts at 0, so the first
     * press always shows the tip.
     */
    public long lastBackPressTime;

    @Override
    public void initView() {
        loadLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_home);
        PDFFormat.initHttpClient();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        int currentItem;
        // Falls back to the converter tab on a fresh start or when the bundle lacks the key.
        if (savedInstanceState != null) {
            currentItem = savedInstanceState.getInt("currentItem", TAB_CONVERTER);
        } else {
            currentItem = TAB_CONVERTER;
        }

        //标题栏
        Drawable titleDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_pdf_title);
        titleBar.setTitle(titleDrawable, getString(R.string.app_name));

        converterTab = findViewById(R.id.tv_converter);
        converterTab.setOnClickListener(v -> showConverterTab());

        centerTab = findViewById(R.id.tv_center);
        centerTab.setOnClickListener(v -> showCenterTab());

        viewPager = findViewById(R.id.disable_sliding_viewpager);

        PayInfoManager.requestPayStatus();
        PayInfoManager.checkPayMoneyDaily();
        PayInfoManager.checkSupportDaily();

        //检查版本更新
        checkUpdate();

        fragments[TAB_CONVERTER] = new ConverterFragment();
        fragments[TAB_CENTER] = new CenterFragment();

        // With two pages, a limit of 1 keeps both fragments alive, so switching tabs recreates
        // neither.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));

        // This must follow setAdapter, because moving the pager needs its pages and the tab views
        // found above.
        selectTab(currentItem);
    }

    @Override
    public void onDestroy() {
        DatabaseHelperRegistry.closeHelper(DatabaseHelperRegistry.DB_PAY_STATUS_APP);
        DatabaseHelperRegistry.closeHelper(DatabaseHelperRegistry.DB_PAY_MONEY);
        DatabaseHelperRegistry.closeHelper(DatabaseHelperRegistry.DB_SUPPORT_MONEY);
        // Dismissing here keeps a dialog from outliving its window when the activity goes away.
        // Nulling the field drops the reference.
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getRepeatCount() == 0 ignores auto-repeat while the key is held. Suppose the first press
        // comes at t = 10000: it shows the tip and stores 10000. A press at 11500 gives a gap of
        // 1500, which is not over 2000, so the task moves back. A press at 13000 would instead
        // store the new time and show the tip again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            long currentBackPressTime = System.currentTimeMillis();
            if (currentBackPressTime - lastBackPressTime > 2000) {
                lastBackPressTime = currentBackPressTime;
                ToastUtil.show(HomeActivity.this, getString(R.string.tv_exit_tip));
            } else {
                //退出应用
                moveTaskToBack(true);
            }
            // The back key is consumed in both branches, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentItem", viewPager.getCurrentItem());
    }

    /**
     * Tab选中状态处理
     */
    public void updateTabStyles(int position, TextRegular selectedTab) {
        // Resets both tabs to their unselected icon and grey text, then gives the tab at position
        // its selected icon and colours the text of selectedTab. The two arguments are
        // independent, so callers must pass a matching pair. Any other position throws only after
        // both tabs have been reset.
        Drawable toolsDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_select_tools_false);
        converterTab.setCompoundDrawablesWithIntrinsicBounds(null, toolsDrawable, null, null);
        converterTab.setTextColor(SystemUtils.getColor(R.color.color_666666));

        Drawable settingsDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_select_settings_false);
        centerTab.setCompoundDrawablesWithIntrinsicBounds(null, settingsDrawable, null, null);
        centerTab.setTextColor(SystemUtils.getColor(R.color.color_666666));

        switch (position) {
            case TAB_CONVERTER:
                Drawable toolsSelectedDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_select_tools_true);
                converterTab.setCompoundDrawablesWithIntrinsicBounds(null, toolsSelectedDrawable, null, null);
                break;
            case TAB_CENTER:
                Drawable settingsSelectedDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_select_settings_true);
                centerTab.setCompoundDrawablesWithIntrinsicBounds(null, settingsSelectedDrawable, null, null);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + position);
        }
        selectedTab.setTextColor(SystemUtils.getColor(R.color.color_D4237A));
    }

    /**
     * Serves the prebuilt fragments by index, with the count fixed at the array length of 2.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {
        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }
    }

    public final void showCenterTab() {
        // Passing false jumps to the page without scrolling; the tab styles are then updated to
        // match.
        viewPager.setCurrentItem(TAB_CENTER, false);
        updateTabStyles(TAB_CENTER, centerTab);
    }

    public final void showConverterTab() {
        viewPager.setCurrentItem(TAB_CONVERTER, false);
        updateTabStyles(TAB_CONVERTER, converterTab);
    }

    /**
     * The update dialog shows only when the server's version code is greater than the installed
     * one, and not once this screen is destroyed. It cannot be cancelled by back or an outside
     * touch. Errors are ignored, so no dialog appears. The dialog is kept in updateDialog for
     * onDestroy.
     */
    public final void checkUpdate() {
        ConvertApi.getVersion(new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Gson gson = new Gson();
                // The response is turned back into text and mapped onto VersionBean by Gson.
                VersionBean bean = gson.fromJson(jsonObject.toString(), VersionBean.class);
                if (bean != null) {
                    if (!TextUtils.isEmpty(String.valueOf(bean.code))) {
                        if (bean.code > AppInfo.getVersionCode(HomeActivity.this) && !isDestroyed()) {
                            updateDialog = new UpdateDialog(HomeActivity.this, bean);
                            updateDialog.setCancelable(false);
                            updateDialog.setCanceledOnTouchOutside(false);
                            updateDialog.show();
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Any position other than the two tab constants leaves the pager and the tabs unchanged.
     */
    public void selectTab(int position) {
        if (position == TAB_CONVERTER) {
            showConverterTab();
        } else if (position == TAB_CENTER) {
            showCenterTab();
        }
    }
}
