/*
 * Lists the files of one folder and opens each one by its type. initData reads the folder and
 * title extras, sets up the RecyclerView and shows the loading layout, then waits for the first
 * pre-draw pass to start LoadFilesTask. The task lists the folder off the main thread. Back on the
 * main thread, it stores the result in files and attaches a BrowseAdapter wired to
 * itemClickListener. Clicks index into that same files list, so the list must be set before any
 * row exists.
 */
package com.bradanix.pdf.modules.browse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseActivity;
import com.bradanix.pdf.common.dialog.ImageBrowseDialog;
import com.bradanix.pdf.common.typeface.TextRegular;
import com.bradanix.pdf.modules.pdf.ReadPDFActivity;

import java.io.File;
import java.util.List;

import app.util.PdfUtils;
import app.util.SystemUtils;

/**
 * Description: 显示目录下所有的文件
 */
public class BrowseActivity extends BaseActivity {
    public RelativeLayout loadingLayout;
    public RecyclerView recyclerView;
    /**
     * Null until LoadFilesTask finishes; the adapter and the click listener both read this one
     * list.
     */
    public List<File> files;

    /**
     * Checks the file name in a fixed order: archives first, then names ending in ".pdf"
     * (case-sensitive), then images, then Word files; any other name is ignored. Archives go to a
     * share chooser and Word files to a viewer, both through a FileProvider content URI with a
     * read grant. PDFs open in ReadPDFActivity by path, and images open in a dialog positioned at
     * the clicked index.
     */
    public final BrowseAdapter.OnItemClickListener itemClickListener = (view, position) -> {
        // Skips a position that no longer falls inside the current list.
        if (position >= 0 && position < files.size()) {
            File file = files.get(position);
            if (PdfUtils.isArchiveFile(file.getName())) {
                Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                if (file.exists()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    shareIntent.setType("*/*");
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.tv_share)));
                }
            } else if (file.getName().endsWith(".pdf")) {
                Intent intent = new Intent(this, ReadPDFActivity.class);
                intent.putExtra("file", file.getPath());
                startActivity(intent);
            } else if (PdfUtils.isImageFile(file.getName())) {
                // The dialog gets the whole list and the index, not just this file.
                new ImageBrowseDialog(this, position, files).show();
            } else if (PdfUtils.isWordFile(file.getName())) {
                Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(fileUri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                SystemUtils.startActivitySafely(this, intent);
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on release: the activity finishes and false is returned without passing
        // the event to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        String titleName = getIntent().getStringExtra("titleName");
        String filePath = getIntent().getStringExtra("filePath");
        String titlePath = getIntent().getStringExtra("titlePath");
        loadingLayout = findViewById(R.id.layout_browse_loading);
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_arrow_back);
        titleBar.setTitle(drawable, titleName);
        TextRegular tvFilePath = findViewById(R.id.tv_file_path);
        // Joins the label and the path with no separator; a missing titlePath extra prints as
        // "null" through String.format.
        tvFilePath.setText(String.format("%s%s", getString(R.string.tv_file_path), titlePath));
        recyclerView = findViewById(R.id.browse_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // Keeps up to 20 off-screen rows before they are recycled.
        recyclerView.setItemViewCacheSize(20);
        loadingLayout.setVisibility(View.VISIBLE);
        // The listener removes itself first, so the task starts only once, on the first pre-draw
        // after layout, when the loading layout made visible just above is about to be drawn.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                new LoadFilesTask().execute(filePath);
                return true;
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadFilesTask extends AsyncTask<String, Void, List<File>> {

        @Override
        public List<File> doInBackground(String... strings) {
            // Only the first argument is read; execute passes the single folder path.
            String filePath = strings[0];
            File folder = new File(filePath);
            return PdfUtils.listFilesSorted(folder);
        }

        @Override
        public void onPostExecute(List<File> fileList) {
            // Runs on the main thread, so assigning files and setting the adapter here cannot race
            // with clicks.
            files = fileList;
            BrowseAdapter browseAdapter = new BrowseAdapter(BrowseActivity.this, files, itemClickListener);
            recyclerView.setAdapter(browseAdapter);
            // Hidden only after the adapter is attached.
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBackOnClickListener(backClickListener);
        loadLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_browse);
    }

    public final View.OnClickListener backClickListener = v -> onBackPressed();
}
