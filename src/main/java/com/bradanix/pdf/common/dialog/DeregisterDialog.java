/*
 * Shows a styled confirmation dialog with a title, body text and one or two buttons, and forwards
 * every button tap to a DeregisterClickCallback. The strings are captured in the constructor and
 * applied in onCreate, which decides from the title whether a cancel button appears. Both buttons
 * share one listener, so the callback tells them apart by the tapped view.
 */
package com.bradanix.pdf.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.util.WindowUtils;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.typeface.TextRegular;

public class DeregisterDialog extends Dialog {

    public final Context mContext;
    public final String title;
    public final String content;
    public final String confirm;
    public DeregisterClickCallback callback;

    public DeregisterDialog(Context context, String title, String content, String confirm, DeregisterClickCallback callback) {
        super(context, R.style.PDF_Theme_Dialog);
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.confirm = confirm;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_deregister);
        WindowUtils.setDialogWindowSize(
                this, mContext, 0.88f, 0.5f, 0.8f);
        TextRegular titleText = findViewById(R.id.tv_deregister_title);
        TextRegular contentText = findViewById(R.id.tv_deregister_contact);
        TextRegular cancelText = findViewById(R.id.tv_deregister_cancel);
        cancelText.setOnClickListener(clickListener);
        TextRegular confirmText = findViewById(R.id.tv_deregister_confirm);
        confirmText.setOnClickListener(clickListener);

        titleText.setText(title);
        contentText.setText(content);

        // A title equal to the deregister_remind string makes a one-button notice, with cancel
        // hidden and only confirm shown. Any other title shows cancel, with its fixed label,
        // beside confirm.
        if (mContext.getString(R.string.deregister_remind).equals(title)) {
            cancelText.setVisibility(View.GONE);
            confirmText.setText(confirm);
        } else {
            cancelText.setVisibility(View.VISIBLE);
            cancelText.setText(mContext.getString(R.string.deregister_cancel));
            confirmText.setText(confirm);
        }
    }

    /**
     * Reads callback at tap time, so a replacement passed to setOnClickListener after construction
     * still takes effect.
     */
    public final View.OnClickListener clickListener = view -> callback.onClick(view);

    public void setOnClickListener(DeregisterClickCallback callback) {
        this.callback = callback;
    }

    public interface DeregisterClickCallback {
        void onClick(View v);
    }
}
