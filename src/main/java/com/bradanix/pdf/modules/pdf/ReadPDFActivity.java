/*
 * Opens the PDF whose path comes in the "file" extra and shows it in a vertical ViewPager2, one
 * page per item, with the file name as the title. PageAdapter gets the page count once from
 * PdfUtils and asks it to render each page when that item is bound.
 */
package com.bradanix.pdf.modules.pdf;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseActivity;

import java.io.File;

import app.util.PdfUtils;

/**
 * Description: 阅读PDF，每页一张图
 */
public class ReadPDFActivity extends BaseActivity {
    public String filePath;

    /**
     * Views come from activity_read_pdf, which initView sets, so that must happen before this
     * runs.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        filePath = getIntent().getStringExtra("file");
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_arrow_back);
        titleBar.setTitle(drawable, new File(filePath).getName());
        ViewPager2 viewPager2 = findViewById(R.id.view_pager);
        // Vertical orientation makes pages swipe up and down, like scrolling a document.
        viewPager2.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // The page count is read once here; the adapter does not check the file again afterwards.
        viewPager2.setAdapter(new PageAdapter(filePath, PdfUtils.getPageCount(filePath)));
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBackOnClickListener(backClickListener);
        loadLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_read_pdf);
    }

    public final View.OnClickListener backClickListener = v -> onBackPressed();

    // 页面在显示时才渲染
    public static class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final String filePath;
        public final int pageCount;

        public PageAdapter(String filePath, int pageCount) {
            this.filePath = filePath;
            this.pageCount = pageCount;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
            // An empty anonymous holder is enough, because binding finds the ImageView itself.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = holder.itemView.findViewById(R.id.image_view);
            // The adapter position, starting at 0, is passed as the page index. Each bind renders
            // afresh, and nothing is cached here.
            imageView.setImageBitmap(PdfUtils.renderPage(filePath, position));
        }

        @Override
        public int getItemCount() {
            return pageCount;
        }
    }
}
