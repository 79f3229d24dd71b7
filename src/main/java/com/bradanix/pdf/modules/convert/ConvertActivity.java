/*
 * Runs one PDF operation chosen by the screen title and waits for its result on the event bus.
 * initData registers with EventBusUtils, copies the intent's paths and string parameters, sets the
 * title, then calls processFiles. processFiles hands the first file, or all files when merging, to
 * one converter. onEventBus runs on the main thread and either opens SaveActivity with the
 * selected paths and closes this screen, or closes it with a failure toast. The registration made
 * in initData is removed in onDestroy.
 */
package com.bradanix.pdf.modules.convert;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.api.convert.ConvertUploader;
import com.bradanix.pdf.common.api.convert.ConvertFileUploader;
import com.bradanix.pdf.common.api.convert.ConvertNamedFileUploader;
import com.bradanix.pdf.common.api.convert.ConvertListUploader;
import com.bradanix.pdf.common.api.convert.ConvertDownloader;
import com.bradanix.pdf.common.api.convert.ConvertSingleUploader;
import com.bradanix.pdf.common.api.convert.FileConvertHelper;
import com.bradanix.pdf.common.api.convert.FileConvertAltHelper;
import com.bradanix.pdf.common.api.convert.ConvertParamsUploader;
import com.bradanix.pdf.common.base.BaseActivity;
import com.bradanix.pdf.modules.save.SaveActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.Constants;
import app.util.EventBusUtils;

import toast.ToastUtil;

/**
 * Description: PDF合并、拆分、压缩及与其它格式文件之间的转换
 */
public class ConvertActivity extends BaseActivity {
    public String titleName;
    public List<String> filePaths;
    /**
     * An ArrayList because putStringArrayListExtra only accepts that type; it holds the input
     * paths, not the converter's output.
     */
    public final ArrayList<String> selectedFiles = new ArrayList<>();
    /**
     * Filled from the paramMap bundle; Bundle.getString gives null for a key whose value is not a
     * String, so such keys map to null.
     */
    public final Map<String, String> params = new HashMap<>();
    /**
     * 0 splits by pages and 1 splits by the range in splitScope; any other value makes split do
     * nothing.
     */
    public int splitType = 0;
    public String splitScope;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        EventBusUtils.register(this);
        titleName = getIntent().getStringExtra("titleName");
        // Null when the extra is absent; every branch of processFiles checks for that before
        // reading.
        filePaths = getIntent().getStringArrayListExtra("fileStringList");
        splitType = getIntent().getIntExtra("splitType", 0);
        splitScope = getIntent().getStringExtra("splitScope");
        if (filePaths != null) {
            selectedFiles.addAll(filePaths);
        }
        BaseBundle bundle = getIntent().getBundleExtra("paramMap");
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                String value = bundle.getString(key);
                params.put(key, value);
            }
        }
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_arrow_back);
        titleBar.setTitle(drawable, titleName);
        processFiles();
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBackOnClickListener(backClickListener);
        loadLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_convert);
    }

    public final void processFiles() {
        // titleName must be present, or this call throws a NullPointerException. Merge is tested
        // on its own, then the if-else chain below tests the remaining titles, so with distinct
        // titles at most one converter runs.
        if (titleName.equals(getString(R.string.tv_merge))) {
            List<File> files = new ArrayList<>();
            if (filePaths != null) {
                for (int i = 0; i < filePaths.size(); i++) {
                    File file = new File(filePaths.get(i));
                    files.add(file);
                }
                // Merge sends every path, in intent order, as File objects.
                ConvertListUploader.convert(files);
            }
        }
        if (titleName.equals(getString(R.string.tv_split))) {
            if (filePaths != null) {
                // Every other branch reads only the first path, so an empty list throws
                // IndexOutOfBoundsException here.
                File inputFile = new File(filePaths.get(0));
                // Example: splitType 0 passes ("pages", ""), while splitType 1 with splitScope
                // "1-3" passes ("", "1-3").
                if (splitType == 0) {
                    ConvertDownloader.convertWithOptions(inputFile, "pages", "");
                } else if (splitType == 1) {
                    ConvertDownloader.convertWithOptions(inputFile, "", splitScope);
                }
            }
        } else if (titleName.equals(getString(R.string.tv_compress))) {
            if (filePaths != null) {
                File inputFile = new File(filePaths.get(0));
                // Passes null when the bundle had no "Presets" key.
                ConvertNamedFileUploader.convert(inputFile, params.get("Presets"));
            }
        } else if (titleName.equals(getString(R.string.tv_pdf_jpg))) {
            if (filePaths != null) {
                File inputFile = new File(filePaths.get(0));
                FileConvertHelper.convertFile(inputFile);
            }
        } else if (titleName.equals(getString(R.string.tv_jpg_pdf))) {
            if (filePaths != null && params != null) {
                File inputFile = new File(filePaths.get(0));
                ConvertParamsUploader.convert(inputFile, params);
            }
        } else if (titleName.equals(getString(R.string.tv_pdf_word))) {
            if (filePaths != null) {
                File inputFile = new File(filePaths.get(0));
                ConvertSingleUploader.convert(inputFile);
            }
        } else if (titleName.equals(getString(R.string.tv_word_pdf))) {
            if (filePaths != null) {
                File inputFile = new File(filePaths.get(0));
                ConvertUploader.convert(inputFile);
            }
        } else if (titleName.equals(getString(R.string.tv_excel_pdf))) {
            if (filePaths != null) {
                File inputFile = new File(filePaths.get(0));
                ConvertFileUploader.convert(inputFile);
            }
        } else if (titleName.equals(getString(R.string.tv_ppt_pdf))) {
            if (filePaths != null) {
                File inputFile = new File(filePaths.get(0));
                FileConvertAltHelper.convertFile(inputFile);
            }
        }
    }

    public final View.OnClickListener backClickListener = v -> onBackPressed();

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so starting an activity and showing a toast here are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Message msg) {
        switch (msg.what) {
            // conversion succeeded
            case Constants.MSG_FILE_LIST:
                Intent intent = new Intent(this, SaveActivity.class);
                // The title is passed on unchanged, together with the input paths.
                intent.putExtra("titleName", titleName);
                intent.putStringArrayListExtra("fileArrayList", selectedFiles);
                startActivity(intent);
                // Finishing after startActivity removes this screen from the back stack, so
                // pressing back in SaveActivity does not return here.
                finish();
                break;
            // conversion failed
            case 3001:
                // finish only schedules the close, so the toast below still shows with this
                // activity as its context.
                finish();
                ToastUtil.show(this, getString(R.string.tv_operate_failed));
                break;
            default:
                break;
        }
    }
}
