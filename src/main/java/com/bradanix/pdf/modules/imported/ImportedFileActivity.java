/*
 * Lists the imported files and shows the options of the tool named by the titleName extra,
 * comparing it with localized strings to choose the compress, image-to-PDF or split panel. Click
 * listeners write the choices into fields (compressLevel, pageSize, pageOrientation, margin,
 * splitType), and operateListener reads them when the user starts the job. It checks the free size
 * limit, the merge file count and the split mode, then starts SplitScopeActivity or
 * ConvertActivity with the file paths and a parameter Bundle. Locked features open PayInfoDialog,
 * whose pay button goes through PayService.
 */
package com.bradanix.pdf.modules.imported;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseActivity;
import com.bradanix.pdf.common.dialog.PayInfoDialog;
import com.bradanix.pdf.modules.convert.ConvertActivity;
import com.bradanix.pdf.modules.split.SplitScopeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.database.PayMoneyHelper;
import app.util.PdfUtils;
import app.util.SystemUtils;
import billing.PayService;
import toast.ToastUtil;

/**
 * Description: 已导入的文件及所选工具的选项
 */
public class ImportedFileActivity extends BaseActivity {
    /**
     * Both the title shown and the key that picks the tool; it must equal one of the localized
     * tool names for that tool's options and parameters to apply.
     */
    public String titleName;
    /**
     * The list operateListener sends; setFilePaths swaps it for the adapter's reordered list.
     */
    public List<String> filePaths;
    public ImportedFileAdapter adapter;
    public PayInfoDialog payInfoDialog;
    // 压缩等级：0 低，1 中，2 高
    public int compressLevel = 0;
    /**
     * Indexed by compressLevel, so level 1 sends "medium" as the Presets value.
     */
    public final String[] presets = {"less", "medium", "high"};
    /**
     * Filled only for the compress tool; selectCompressLevel walks it, so it is reached only from
     * that branch and from compressListener.
     */
    public RadioButton[] compressRadios;
    // 拆分方式：0 全部页面，1 按范围
    public int splitType = 0;
    /**
     * These three defaults match the options initData marks as selected for image-to-PDF.
     */
    public String pageSize = "a4";
    public String pageOrientation = "portrait";
    public String margin = "none";

    /**
     * Views are looked up in activity_imported_file, so this relies on initView having set that
     * layout first.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        titleName = getIntent().getStringExtra("titleName");
        filePaths = getIntent().getStringArrayListExtra("filesList");
        Drawable backDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_arrow_back);
        titleBar.setTitle(backDrawable, titleName);
        RecyclerView recyclerView = findViewById(R.id.imported_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter's callback opens the pay dialog with the file-size entitlement text.
        adapter = new ImportedFileAdapter(this, filePaths, this, titleName, (view, position) ->
                showPayInfoDialog(R.string.tv_pay_file_limit_entitlement));
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new ImportedFileAdapter.ItemTouchHelperCallback(adapter)).attachToRecyclerView(recyclerView);

        if (titleName.equals(getString(R.string.tv_compress))) {
            findViewById(R.id.layout_ratio).setVisibility(View.VISIBLE);
            compressRadios = new RadioButton[]{findViewById(R.id.radio_less_compress),
                    findViewById(R.id.radio_medium_compress), findViewById(R.id.radio_high_compress)};
            // 未付费时中、高压缩等级显示锁
            int lockVisibility = SystemUtils.isAllowed(3) ? View.GONE : View.VISIBLE;
            findViewById(R.id.layout_medium_lock).setVisibility(lockVisibility);
            findViewById(R.id.layout_high_lock).setVisibility(lockVisibility);
            // The locks share this listener with the levels, so a tap on a lock lands in
            // compressListener's pay branch.
            findViewById(R.id.layout_less_compress).setOnClickListener(compressListener);
            findViewById(R.id.layout_medium_compress).setOnClickListener(compressListener);
            findViewById(R.id.layout_high_compress).setOnClickListener(compressListener);
            findViewById(R.id.layout_medium_lock).setOnClickListener(compressListener);
            findViewById(R.id.layout_high_lock).setOnClickListener(compressListener);
            selectCompressLevel(0);
        } else if (titleName.equals(getString(R.string.tv_jpg_pdf))) {
            findViewById(R.id.layout_image).setVisibility(View.VISIBLE);
            for (int id : new int[]{R.id.tv_page_a4, R.id.tv_page_letter, R.id.tv_page_fit, R.id.tv_portrait,
                    R.id.tv_landscape, R.id.tv_no_margin, R.id.tv_margin_small, R.id.tv_margin_big}) {
                findViewById(id).setOnClickListener(imageOptionListener);
            }
            // One option per group starts selected, matching the a4, portrait and none defaults.
            selectOption(new int[]{R.id.tv_page_a4, R.id.tv_page_letter, R.id.tv_page_fit}, R.id.tv_page_a4);
            selectOption(new int[]{R.id.tv_portrait, R.id.tv_landscape}, R.id.tv_portrait);
            selectOption(new int[]{R.id.tv_no_margin, R.id.tv_margin_small, R.id.tv_margin_big}, R.id.tv_no_margin);
        } else if (titleName.equals(getString(R.string.tv_split))) {
            findViewById(R.id.layout_split).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_split_all).setOnClickListener(splitListener);
            findViewById(R.id.layout_split_scope).setOnClickListener(splitListener);
            selectOption(new int[]{R.id.layout_split_all, R.id.layout_split_scope}, R.id.layout_split_all);
        }
        findViewById(R.id.tv_operate).setOnClickListener(operateListener);
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBackOnClickListener(backClickListener);
        loadLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_imported_file);
    }

    // 拖动排序或侧滑删除后由 ImportedFileAdapter 回调
    public void setFilePaths(List<String> files) {
        filePaths = files;
    }

    /**
     * Stores the level and checks only its radio; for example, level 2 checks the third button and
     * unchecks the first two.
     */
    public final void selectCompressLevel(int level) {
        compressLevel = level;
        for (int i = 0; i < compressRadios.length; i++) {
            compressRadios[i].setChecked(i == level);
        }
    }

    // 同组选项中只选中一项
    public final void selectOption(int[] group, int selectedId) {
        // Selection is the view's selected state, which the layout can style. No group widget
        // enforces the single choice; this loop does.
        for (int id : group) {
            findViewById(id).setSelected(id == selectedId);
        }
    }

    /**
     * Level 0 is always available. With isAllowed(3), a tap on anything but layout_medium_compress
     * sets level 2. Without it, the medium views open the medium text and the rest open the high
     * text.
     */
    public final View.OnClickListener compressListener = v -> {
        int id = v.getId();
        if (id == R.id.layout_less_compress) {
            selectCompressLevel(0);
        } else if (SystemUtils.isAllowed(3)) {
            selectCompressLevel(id == R.id.layout_medium_compress ? 1 : 2);
        } else if (id == R.id.layout_medium_compress || id == R.id.layout_medium_lock) {
            showPayInfoDialog(R.string.tv_pay_medium_compress_ratio_entitlement);
        } else {
            showPayInfoDialog(R.string.tv_pay_high_compress_ratio_entitlement);
        }
    };

    public final View.OnClickListener imageOptionListener = v -> {
        int id = v.getId();
        if (id == R.id.tv_page_a4 || id == R.id.tv_page_letter || id == R.id.tv_page_fit) {
            // For example, tv_page_letter gives "letter"; any other id in this group gives "fit".
            pageSize = id == R.id.tv_page_a4 ? "a4" : id == R.id.tv_page_letter ? "letter" : "fit";
            selectOption(new int[]{R.id.tv_page_a4, R.id.tv_page_letter, R.id.tv_page_fit}, id);
        } else if (id == R.id.tv_portrait || id == R.id.tv_landscape) {
            pageOrientation = id == R.id.tv_portrait ? "portrait" : "landscape";
            selectOption(new int[]{R.id.tv_portrait, R.id.tv_landscape}, id);
            // 横向时预览图转 90 度
            adapter.setPreviewRotation(id == R.id.tv_landscape ? 90 : 0);
        } else {
            // Any id outside the first two groups is treated as a margin option: tv_margin_small
            // gives "small", and anything else but tv_no_margin gives "big".
            margin = id == R.id.tv_no_margin ? "none" : id == R.id.tv_margin_small ? "small" : "big";
            selectOption(new int[]{R.id.tv_no_margin, R.id.tv_margin_small, R.id.tv_margin_big}, id);
        }
    };

    public final View.OnClickListener splitListener = v -> {
        // Any view but layout_split_all means range split (1).
        splitType = v.getId() == R.id.layout_split_all ? 0 : 1;
        selectOption(new int[]{R.id.layout_split_all, R.id.layout_split_scope}, v.getId());
    };

    public final View.OnClickListener operateListener = v -> {
        // 超过免费大小的文件需先解锁
        if (!SystemUtils.isAllowed(3)) {
            // One oversized file stops the whole job. A file exactly at the limit passes, because
            // the test is strictly greater.
            for (String path : filePaths) {
                if (new File(path).length() > PdfUtils.getDefaultSizeLimit()) {
                    showPayInfoDialog(R.string.tv_pay_file_limit_entitlement);
                    return;
                }
            }
        }
        // Merge needs at least two files; with one, the user only gets a toast.
        if (titleName.equals(getString(R.string.tv_merge)) && filePaths.size() < 2) {
            ToastUtil.show(this, getString(R.string.tv_files_number));
            return;
        }
        // Range split stops here and starts SplitScopeActivity with only the title and the paths.
        if (titleName.equals(getString(R.string.tv_split)) && splitType == 1) {
            Intent intent = new Intent(this, SplitScopeActivity.class);
            intent.putExtra("titleName", titleName);
            intent.putStringArrayListExtra("fileStringList", new ArrayList<>(filePaths));
            startActivity(intent);
            return;
        }
        // Only compress and image-to-PDF add keys; other tools send an empty Bundle.
        Bundle paramMap = new Bundle();
        if (titleName.equals(getString(R.string.tv_compress))) {
            paramMap.putString("Presets", presets[compressLevel]);
        } else if (titleName.equals(getString(R.string.tv_jpg_pdf))) {
            paramMap.putString("PageSize", pageSize);
            paramMap.putString("PageOrientation", pageOrientation);
            paramMap.putString("PageMargin", margin);
        }
        Intent intent = new Intent(this, ConvertActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putStringArrayListExtra("fileStringList", new ArrayList<>(filePaths));
        // Reaching here means no range split, so splitType is sent as 0 with an empty scope,
        // whatever the splitType field holds.
        intent.putExtra("splitType", 0);
        intent.putExtra("splitScope", "");
        intent.putExtra("paramMap", paramMap);
        startActivity(intent);
    };

    public final void showPayInfoDialog(int entitlementId) {
        // Each call builds a new dialog with the unlock price from PayMoneyHelper and keeps it in
        // the field that payClickCallback and onDestroy use.
        payInfoDialog = new PayInfoDialog(this, getString(entitlementId), PayMoneyHelper.queryPayUnlockMoney(), payClickCallback);
        payInfoDialog.show();
    }

    // 支付按钮走支付服务，支付服务协议打开网页
    public final PayInfoDialog.PayClickCallback payClickCallback = v -> {
        if (v.getId() == R.id.tv_pay) {
            // Pays the amount the dialog holds. Only success closes it, so after a failure it
            // stays open for another try.
            PayService.pay(this, payInfoDialog.amount, paid -> {
                if (paid) {
                    payInfoDialog.dismiss();
                    ToastUtil.show(this, getString(R.string.tv_unlock_successful));
                } else {
                    ToastUtil.show(this, getString(R.string.tv_unlock_fail));
                }
            });
        } else if (v.getId() == R.id.layout_pay_service) {
            SystemUtils.openWebPage(this, "https://www.app.example/privacy/pdf-pay", getString(R.string.tv_pay_service));
        }
    };

    public final View.OnClickListener backClickListener = v -> onBackPressed();

    @Override
    public void onDestroy() {
        // Closing a showing dialog before the activity goes away avoids a leaked-window error.
        if (payInfoDialog != null && payInfoDialog.isShowing()) {
            payInfoDialog.dismiss();
        }
        super.onDestroy();
    }
}
