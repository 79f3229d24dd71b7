/*
 * Shows an update notice built from a VersionBean: the formatted version number, a scrollable
 * message, a later button that dismisses the dialog and an update button that opens the version
 * URL. Nothing is reported back to the caller. The update tap either starts a browser chooser or
 * shows a toast.
 */
package com.bradanix.pdf.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import app.util.WindowUtils;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.bean.VersionBean;
import com.bradanix.pdf.common.typeface.TextRegular;

import java.util.Locale;

import toast.ToastUtil;

public class UpdateDialog extends Dialog {

    public final Context context;
    public final VersionBean version;

    public UpdateDialog(Context context, VersionBean version) {
        super(context, R.style.PDF_Theme_Dialog);
        this.context = context;
        this.version = version;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_update);
        WindowUtils.setDialogWindowSize(
                this, context, 0.88f, 0.5f, 0.8f);
        TextRegular versionText = findViewById(R.id.tv_dialog_version);
        TextRegular infoText = findViewById(R.id.tv_dialog_info);
        TextRegular updateText = findViewById(R.id.tv_dialog_update);
        View laterText = findViewById(R.id.tv_dialog_later);
        laterText.setOnClickListener(view -> {
            this.dismiss();
        });
        // Lets a long release message scroll inside the text view instead of being cut off.
        infoText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // version.version fills the placeholder in the tv_renew_version format string, which is
        // formatted with the device's default locale.
        versionText.setText(String.format(Locale.getDefault(), context.getString(R.string.tv_renew_version), version.version));
        infoText.setText(version.message);
        updateText.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // There are three outcomes. An empty or null URL shows the renew-fail toast. A URL
            // that no installed activity can handle shows the download-browser toast. Otherwise a
            // chooser of browsers opens it.
            if (!TextUtils.isEmpty(version.url)){
                intent.setData(Uri.parse(version.url));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.tv_browser)));
                } else {
                    ToastUtil.show(context, context.getString(R.string.tv_download_browser));
                }
            } else {
                ToastUtil.show(context, context.getString(R.string.tv_renew_fail));
            }
        });
    }
}
