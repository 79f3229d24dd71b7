/*
 * Lets the user split the first chosen PDF by page ranges, with one ScopeItemView row per range in
 * scopeContainer, and hands the ranges to ConvertActivity. initData reads the title and file list
 * from the launching intent, counts the first file's pages, shows the total and adds the first
 * row. The add button appends further rows, and ScopeItemView calls decrementRangeCount after it
 * removes one. rangeCount has to equal the container's child count, because addRange finds the
 * last row by it. The split button joins every row's from and to pages into one string, sent with
 * splitType 1.
 */
package com.bradanix.pdf.modules.split;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseActivity;
import com.bradanix.pdf.common.typeface.TextRegular;
import com.bradanix.pdf.common.view.ScopeItemView;
import com.bradanix.pdf.modules.convert.ConvertActivity;

import java.util.ArrayList;

import app.util.PdfUtils;

/**
 * Description: 按页码范围拆分，每行一个范围
 */
public class SplitScopeActivity extends BaseActivity {
    public String titleName;
    public ArrayList<String> filePaths;
    public int maxPage;
    public int rangeCount = 0;
    public LinearLayout scopeContainer;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        titleName = getIntent().getStringExtra("titleName");
        filePaths = getIntent().getStringArrayListExtra("fileStringList");
        Drawable backDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_arrow_back);
        titleBar.setTitle(backDrawable, titleName);
        // Only the first path is counted, so every row's upper bound is that file's page count.
        maxPage = PdfUtils.getPageCount(filePaths.get(0));
        TextRegular totalPages = findViewById(R.id.tv_total_pages);
        totalPages.setText(getString(R.string.tv_total_pages) + maxPage + getString(R.string.tv_page));
        scopeContainer = findViewById(R.id.layout_scope_container);
        addRange();
        findViewById(R.id.button_add_scope).setOnClickListener(v -> addRange());
        findViewById(R.id.tv_scope_split).setOnClickListener(splitListener);
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBackOnClickListener(backClickListener);
        loadLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // initData looks up views of this layout (tv_total_pages, layout_scope_container), so it
        // relies on this call having run first.
        setContentView(R.layout.activity_split_scope);
    }

    // 新范围从上一范围的结束页之后开始
    public final void addRange() {
        // Each new row starts one page after the last row's end, capped at maxPage: with 10 pages,
        // a last row ending at 4 gives 5, and one ending at 10 gives 10, not 11; a non-numeric
        // getToPage makes parseInt throw.
        int from = 1;
        if (rangeCount > 0) {
            ScopeItemView last = (ScopeItemView) scopeContainer.getChildAt(rangeCount - 1);
            from = Math.min(Integer.parseInt(last.getToPage()) + 1, maxPage);
        }
        // The activity is passed so the row can call back decrementRangeCount when it is removed.
        ScopeItemView itemView = new ScopeItemView(this, from, maxPage, this);
        scopeContainer.addView(itemView);
        // The count goes up before the title is set, so the first row is titled with range 1.
        rangeCount++;
        itemView.setScopeTitle(getString(R.string.tv_range) + rangeCount);
    }

    // ScopeItemView 删除一行后回调，其余各行重新编号
    public void decrementRangeCount() {
        // Titles are rebuilt from child positions, so removing row 2 of 3 turns the old row 3 into
        // row 2.
        rangeCount--;
        for (int i = 0; i < scopeContainer.getChildCount(); i++) {
            ((ScopeItemView) scopeContainer.getChildAt(i)).setScopeTitle(getString(R.string.tv_range) + (i + 1));
        }
    }

    // 范围格式 "1-3,4-6"
    public final View.OnClickListener splitListener = v -> {
        // Rows are read top to bottom as the user left them: rows 1–3 and 4–6 give "1-3,4-6", the
        // form ConvertActivity receives as splitScope.
        StringBuilder scope = new StringBuilder();
        for (int i = 0; i < scopeContainer.getChildCount(); i++) {
            ScopeItemView itemView = (ScopeItemView) scopeContainer.getChildAt(i);
            if (i > 0) scope.append(",");
            scope.append(itemView.getFromPage()).append("-").append(itemView.getToPage());
        }
        Intent intent = new Intent(this, ConvertActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putStringArrayListExtra("fileStringList", filePaths);
        intent.putExtra("splitType", 1);
        intent.putExtra("splitScope", scope.toString());
        // paramMap is sent as an empty Bundle.
        intent.putExtra("paramMap", new Bundle());
        startActivity(intent);
    };

    public final View.OnClickListener backClickListener = v -> onBackPressed();
}
