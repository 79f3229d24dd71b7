/*
 * Lets the user browse external storage one folder at a time and pick files to pass on to
 * ImportedFileActivity. initData reads the launch extras, builds a FileDirectoryAdapter that
 * shares this activity's fileNames and filePaths lists, and then lists the storage root.
 * loadDirectory refills those shared lists in place, clears the selection and hands the lists back
 * to the adapter, and clicking a folder row calls it again. The import button turns the adapter's
 * selected indices into paths, starts the next screen and closes this one.
 */
package com.bradanix.pdf.modules.directory;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseActivity;
import com.bradanix.pdf.modules.imported.ImportedFileActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import toast.ToastUtil;

/**
 * 功能描述：文件目录
 */
public class FileDirectoryActivity extends BaseActivity {
    public int convertMode;// 转换模式
    public String titleName;// 标题
    public FileDirectoryAdapter adapter;
    /**
     * Filled in place by loadDirectory and shared by reference with the adapter, so both see the
     * same entries. Index i of fileNames pairs with index i of filePaths.
     */
    public final List<String> fileNames = new ArrayList<>();
    public final List<String> filePaths = new ArrayList<>();
    public final String rootPath = Environment.getExternalStorageDirectory().getPath();

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        titleName = getIntent().getStringExtra("titleName");
        convertMode = getIntent().getIntExtra("convertMode", 0);
        boolean isMultiSelectMode = getIntent().getBooleanExtra("isMultiSelectMode", true);
        Drawable backDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_arrow_back);
        titleBar.setTitle(backDrawable, getString(R.string.tv_directory_title));
        RecyclerView recyclerView = findViewById(R.id.file_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // The adapter must exist before loadDirectory runs below, because loadDirectory clears its
        // selection and calls its updateData.
        adapter = new FileDirectoryAdapter(this, convertMode, fileNames, filePaths, isMultiSelectMode, itemClickListener);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_file_import).setOnClickListener(v -> {
            Set<Integer> selected = adapter.getSelectedPositions();
            // 未选择文件时提示
            if (selected.isEmpty()) {
                ToastUtil.show(this, getString(R.string.tv_not_support));
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            // Selected indices point into filePaths itself, not into the filtered rows. For
            // example, inside a subfolder with entries Root, Parent and a.pdf, choosing a.pdf
            // stores 2, and filePaths.get(2) is its path. The bounds check skips any index that
            // does not fit the current list.
            for (int idx : selected) {
                if (idx >= 0 && idx < filePaths.size()) list.add(filePaths.get(idx));
            }
            Intent intent = new Intent(this, ImportedFileActivity.class);
            intent.putExtra("titleName", titleName);
            intent.putStringArrayListExtra("filesList", list);
            startActivity(intent);
            // Finishing here removes the picker from the back stack, so going back from the import
            // screen does not return to it.
            finish();
        });
        loadDirectory(rootPath);
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBackOnClickListener(backClickListener);
        loadLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_file_directory);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public final void loadDirectory(String directoryPath) {
        // 加载指定目录下的文件到列表中
        File selectedDirectory = new File(directoryPath);
        // 清空 ArrayList 中的所有数据
        fileNames.clear();
        filePaths.clear();
        // 选中的是本目录列表的下标，换目录后清空
        adapter.getSelectedPositions().clear();
        // 获取文件夹下的所有文件和子文件夹
        File[] files = selectedDirectory.listFiles();
        // 判断当前文件夹是否已经是根目录
        if (!directoryPath.equals(rootPath)) {
            // 添加根目录作为第一个选项
            fileNames.add("Root");
            // Outside the root, the list starts with two fixed entries: Root at index 0 and Parent
            // at index 1. The adapter recognises them by these exact labels and draws its own text
            // and icons for them.
            filePaths.add(rootPath);
            // 添加上一层目录作为第二个选项
            fileNames.add("Parent");
            filePaths.add(selectedDirectory.getParent());
        }
        // 遍历当前文件夹中的所有文件和子文件夹
        if (files != null) {
            for (File file : files) {
                // 获取文件或子文件夹的名称
                String fileName = file.getName();
                fileNames.add(fileName);
                // 获取文件或子文件夹的路径
                String filePath = file.getPath();
                filePaths.add(filePath);
            }
        }
        // 更新 Adapter 中的数据
        adapter.updateData(convertMode, fileNames, filePaths);
    }

    // 返回
    public final View.OnClickListener backClickListener = v -> exit();

    // 关闭页面
    public final void exit() {
        finish();
    }

    /**
     * Receives the full-list index from the adapter, already mapped from the filtered row.
     * Folders, including Root and Parent, become the new listing. Files are only selected or
     * unselected, and the adapter does that itself.
     */
    public final FileDirectoryAdapter.OnItemClickListener itemClickListener = (view, position) -> {
        File selectedFile = new File(filePaths.get(position));
        if (selectedFile.isDirectory()) {
            // 更新列表中显示的文件和子文件夹
            loadDirectory(filePaths.get(position));
        }
    };

    @Override
    public void onDestroy() {
        // 结束视频预览的线程
        adapter.executor.shutdown();
        super.onDestroy();
    }
}
