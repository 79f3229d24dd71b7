/*
 * Saves the results of a finished job. It picks the output folder from the tool title, creates it
 * and starts ConvertDownloader on the file list from PDFFormat. The downloader's outcome returns
 * over EventBus as a Message: success swaps the loading view for a SaveAdapter list of the same
 * files, and failure shows a toast. The same list and folder back the browse and share buttons,
 * and the subscription opened in initData is closed in onDestroy.
 */
package com.bradanix.pdf.modules.save;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.api.convert.ConvertDownloader;
import com.bradanix.pdf.common.base.BaseActivity;
import com.bradanix.pdf.common.bean.ConvertBean;
import com.bradanix.pdf.common.typeface.TextRegular;
import com.bradanix.pdf.modules.browse.BrowseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.Constants;
import app.util.EventBusUtils;
import app.util.SystemUtils;
import toast.ToastUtil;

/**
 * Description: 下载并保存转换结果，可打开所在文件夹或分享
 */
public class SaveActivity extends BaseActivity {
    public String titleName;
    // 保存结果的文件夹名，位于 Constants.OUTPUT_DIR 下
    public String folderName;
    public List<ConvertBean.FileData> convertFiles;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // 3003/3004 由 ConvertDownloader 发出，须在下载前注册
        EventBusUtils.register(this);
        titleName = getIntent().getStringExtra("titleName");
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_arrow_back);
        titleBar.setTitle(drawable, titleName);
        // tools and folders are parallel arrays: the folder at the index whose title equals
        // titleName is used, so tv_split gives Constants.FOLDER_SPLIT. Both must keep the same
        // order, and titleName must be one of these nine titles.
        int[] tools = {R.string.tv_merge, R.string.tv_split, R.string.tv_compress, R.string.tv_pdf_jpg, R.string.tv_jpg_pdf,
                R.string.tv_pdf_word, R.string.tv_word_pdf, R.string.tv_excel_pdf, R.string.tv_ppt_pdf};
        String[] folders = {Constants.FOLDER_MERGE, Constants.FOLDER_SPLIT, Constants.FOLDER_COMPRESS, Constants.CONVERT_TYPE_PDF_IMAGE,
                Constants.CONVERT_TYPE_IMAGE_PDF, Constants.CONVERT_TYPE_PDF_WORD, Constants.CONVERT_TYPE_WORD_PDF,
                Constants.CONVERT_TYPE_XLS_PDF, Constants.CONVERT_TYPE_PPT_PDF};
        for (int i = 0; i < tools.length; i++) {
            if (getString(tools[i]).equals(titleName)) {
                folderName = folders[i];
            }
        }
        TextRegular filePathText = findViewById(R.id.tv_file_path);
        filePathText.setText(String.format("%s%s", getString(R.string.tv_file_path), Constants.APP_DIR_RELATIVE + folderName));
        findViewById(R.id.layout_save).setOnClickListener(browseListener);
        findViewById(R.id.image_share).setOnClickListener(shareListener);
        convertFiles = PDFFormat.getConvertFiles();
        // The folder is created before downloadAll, so the downloads have somewhere to land.
        SystemUtils.createNestedDirectories(Constants.APP_DIR, folderName);
        ConvertDownloader.downloadAll(convertFiles, folderName);
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBackOnClickListener(backClickListener);
        loadLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_save);
    }

    /**
     * Delivered on the main thread, so the handler can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Message msg) {
        switch (msg.what) {
            // 下载已全部开始：显示保存的文件
            case Constants.MSG_SUCCESS:
                findViewById(R.id.layout_save_loading).setVisibility(View.GONE);
                RecyclerView recyclerView = findViewById(R.id.save_recycler);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                // The list is built only on success, from the same convertFiles passed to the
                // downloader; until then the loading layout stays.
                recyclerView.setAdapter(new SaveAdapter(this, convertFiles));
                break;
            // 下载失败
            case Constants.MSG_FAILURE:
                // Failure leaves the loading layout as it was and only shows a toast.
                ToastUtil.show(this, getString(R.string.tv_save_failed));
                break;
            default:
                break;
        }
    }

    public final View.OnClickListener browseListener = v -> {
        Intent intent = new Intent(this, BrowseActivity.class);
        intent.putExtra("titleName", titleName);
        // BrowseActivity gets the folder under OUTPUT_DIR as filePath and the APP_DIR_RELATIVE
        // form as titlePath.
        intent.putExtra("filePath", Constants.OUTPUT_DIR + folderName);
        intent.putExtra("titlePath", Constants.APP_DIR_RELATIVE + folderName);
        startActivity(intent);
    };

    public final View.OnClickListener shareListener = v -> {
        ArrayList<Uri> uris = new ArrayList<>();
        for (ConvertBean.FileData fileData : convertFiles) {
            // Only files that exist in the output folder, found by FileName, are shared; if none
            // exist, the click does nothing.
            File file = new File(Constants.OUTPUT_DIR + folderName, fileData.FileName);
            if (file.exists()) {
                // FileProvider turns the file into a content URI under the authority of the
                // package name plus ".fileprovider", which the manifest must declare.
                uris.add(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            }
        }
        if (uris.isEmpty()) {
            return;
        }
        // One file uses ACTION_SEND with a single stream, and two or more use ACTION_SEND_MULTIPLE
        // with a list, the form each action expects.
        Intent shareIntent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        // Without the read grant, the receiving app could not open the content URIs.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (uris.size() == 1) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        shareIntent.setType("*/*");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.tv_share)));
    };

    public final View.OnClickListener backClickListener = v -> onBackPressed();

    @Override
    public void onDestroy() {
        // Matches the register in initData, so the destroyed activity gets no more events.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
