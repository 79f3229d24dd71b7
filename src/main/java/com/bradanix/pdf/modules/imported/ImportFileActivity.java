/*
 * Shows the start screen of one PDF tool and, once storage access is held, opens the file picker
 * for that tool. The tool title, convert mode and multi-select flag arrive as intent extras in
 * initData. The title picks the info text shown, and all three are passed on unchanged to
 * FileDirectoryActivity. A tap on the import row runs checkPermissionAndOpen. On Android 11 and
 * later it needs all-files access granted from the settings screen; on older releases it needs the
 * read and write storage runtime permissions. Both grant paths come back under
 * REQUEST_STORAGE_PERMISSION and end in openFileDirectory, or in a toast when access is still
 * missing.
 */
package com.bradanix.pdf.modules.imported;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.AppInfo;
import app.util.Constants;
import app.util.PrefsUtils;
import app.util.SystemUtils;

import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseActivity;
import com.bradanix.pdf.common.dialog.PromptDialog;
import com.bradanix.pdf.common.typeface.TextRegular;
import com.bradanix.pdf.modules.directory.FileDirectoryActivity;

import toast.ToastUtil;

public class ImportFileActivity extends BaseActivity {
    /**
     * Kept so onDestroy can dismiss the prompt if it is still open; null until
     * showPermissionDialog first runs.
     */
    public PromptDialog permissionDialog;
    /**
     * One request code is shared by the settings-screen launch and the runtime permission request,
     * so both result callbacks filter on the same value.
     */
    public final static int REQUEST_STORAGE_PERMISSION = 0X408;
    /**
     * Null or empty hides the converter panel in initData; otherwise it selects the info text and
     * is forwarded to the picker.
     */
    public String titleName;
    /**
     * Defaults to 0 when the extra is missing; it is only forwarded in openFileDirectory and never
     * read here.
     */
    public int convertMode;
    /**
     * Defaults to true when the extra is missing.
     */
    public boolean isMultiSelectMode;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is acted on at key release: the activity finishes there and the release is not
        // passed to super.dispatchKeyEvent. Every other event, including the back key press, goes
        // through unchanged.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The extras are read first because the title bar and the converter panel both depend on
        // titleName.
        titleName = getIntent().getStringExtra("titleName");
        convertMode = getIntent().getIntExtra("convertMode", 0);
        isMultiSelectMode = getIntent().getBooleanExtra("isMultiSelectMode", true);

        Drawable backDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_arrow_back);
        titleBar.setTitle(backDrawable, titleName);

        findViewById(R.id.layout_import_pdf).setOnClickListener(importPdfClickListener);

        LinearLayout layoutConverter = findViewById(R.id.layout_converter);

        TextRegular tvConverterName = findViewById(R.id.tv_converter_name);
        TextRegular tvConverterInfo = findViewById(R.id.tv_converter_info);
        // Each branch matches titleName against one localized tool name and shows that name with
        // its info string. For example, a title equal to getString(R.string.tv_split) shows
        // tv_split and tv_split_info. A title that matches none keeps the panel visible and leaves
        // both text views unchanged.
        if (TextUtils.isEmpty(titleName)) {
            layoutConverter.setVisibility(View.GONE);
        } else {
            layoutConverter.setVisibility(View.VISIBLE);
            if (titleName.equals(getString(R.string.tv_merge))) {
                tvConverterName.setText(getString(R.string.tv_merge));
                tvConverterInfo.setText(getString(R.string.tv_merge_info));
            } else if (titleName.equals(getString(R.string.tv_split))) {
                tvConverterName.setText(getString(R.string.tv_split));
                tvConverterInfo.setText(getString(R.string.tv_split_info));
            } else if (titleName.equals(getString(R.string.tv_compress))) {
                tvConverterName.setText(getString(R.string.tv_compress));
                tvConverterInfo.setText(getString(R.string.tv_compress_info));
            } else if (titleName.equals(getString(R.string.tv_pdf_jpg))) {
                tvConverterName.setText(getString(R.string.tv_pdf_jpg));
                tvConverterInfo.setText(getString(R.string.tv_pdf_jpg_info));
            } else if (titleName.equals(getString(R.string.tv_jpg_pdf))) {
                tvConverterName.setText(getString(R.string.tv_jpg_pdf));
                tvConverterInfo.setText(getString(R.string.tv_jpg_pdf_info));
            } else if (titleName.equals(getString(R.string.tv_pdf_word))) {
                tvConverterName.setText(getString(R.string.tv_pdf_word));
                tvConverterInfo.setText(getString(R.string.tv_pdf_word_info));
            } else if (titleName.equals(getString(R.string.tv_word_pdf))) {
                tvConverterName.setText(getString(R.string.tv_word_pdf));
                tvConverterInfo.setText(getString(R.string.tv_word_pdf_info));
            } else if (titleName.equals(getString(R.string.tv_excel_pdf))) {
                tvConverterName.setText(getString(R.string.tv_excel_pdf));
                tvConverterInfo.setText(getString(R.string.tv_excel_pdf_info));
            } else if (titleName.equals(getString(R.string.tv_ppt_pdf))) {
                tvConverterName.setText(getString(R.string.tv_ppt_pdf));
                tvConverterInfo.setText(getString(R.string.tv_ppt_pdf_info));
            }
        }
    }

    @Override
    public void initView() {
        // The title-bar back button goes through onBackPressed, not through the key handler above.
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBackOnClickListener(backClickListener);
        loadLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // The view ids looked up in initData come from this layout, so initData needs this call to
        // have run first.
        setContentView(R.layout.activity_import_file);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the all-files-access settings screen. The grant is re-read from Environment
        // instead of from resultCode or data (that screen sets no result), and only on Android 11
        // and later.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    openFileDirectory();
                } else {
                    ToastUtil.show(this, getString(R.string.tv_permission_storage));
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Every tap re-checks access, so a grant made outside the app is picked up on the next tap.
     */
    public final View.OnClickListener importPdfClickListener = view -> checkPermissionAndOpen();

    public final View.OnClickListener backClickListener = view -> onBackPressed();

    @Override
    public void onDestroy() {
        // The field is cleared only when a showing dialog was dismissed.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both permissions are re-read with ContextCompat rather than taken from grantResults. The
        // picker opens only when read and write are both granted, whatever the order or count of
        // the results.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                openFileDirectory();
            } else {
                ToastUtil.show(this, getString(R.string.tv_permission_storage));
            }
        }
    }

    public final void openFileDirectory() {
        // Once this flag is false, checkPermissionAndOpen skips the prompt dialog, so after the
        // picker has opened once a missing grant goes straight to the system request.
        PrefsUtils.putBoolean(PDFFormat.getPreferences(), "showInformAccess", false);
        // The app directory is created before the picker starts; this activity stays on the back
        // stack underneath it.
        SystemUtils.createDirectory(Constants.APP_DIR);
        Intent intent = new Intent(this, FileDirectoryActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putExtra("convertMode", convertMode);
        intent.putExtra("isMultiSelectMode", isMultiSelectMode);
        startActivity(intent);
    }

    public final void showPermissionDialog() {
        // The dialog is non-cancelable, so back presses and outside touches do not close it. Its
        // confirm button dismisses it and then makes the same request that checkPermissionAndOpen
        // would make on the running release.
        permissionDialog = new PromptDialog(this);
        permissionDialog.findViewById(R.id.tv_prompt_confirm).setOnClickListener(view -> {
            permissionDialog.dismiss();
            // The release check is repeated here because the dialog is reached from both branches
            // of checkPermissionAndOpen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_STORAGE_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(ImportFileActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_STORAGE_PERMISSION);
            }
        });
        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
    }

    public final void checkPermissionAndOpen() {
        // The channel name is read once because both release branches compare it.
        String channelName = AppInfo.getChannelName(this);
        // The picker opens at once when access is already held. Otherwise the prompt dialog comes
        // first only while showInformAccess is still true (its default) and the channel name
        // equals one fixed value. In every other case the system request starts directly. Example:
        // on Android 11 or later, without all-files access and with another channel name, the
        // settings screen opens and onActivityResult handles the return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                openFileDirectory();
            } else {
                if (PDFFormat.getPreferences().getBoolean("showInformAccess", true) &&
                        !TextUtils.isEmpty(channelName) && "\u534e\u4e3a".equals(channelName)) {
                    showPermissionDialog();
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_STORAGE_PERMISSION);
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                openFileDirectory();
            } else {
                if (PDFFormat.getPreferences().getBoolean("showInformAccess", true) &&
                        !TextUtils.isEmpty(channelName) && "\u534e\u4e3a".equals(channelName)) {
                    showPermissionDialog();
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_STORAGE_PERMISSION);
                }
            }
        }
    }
}
