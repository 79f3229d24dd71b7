/*
 * Static helpers that show and dismiss a non-cancelable waiting dialog, built on AlertDialog with
 * a custom layout on a transparent background.
 */
package com.bradanix.pdf.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.typeface.TextRegular;

public class DialogHelper {

    /**
     * Does nothing for a null dialog or for one that is not showing.
     */
    public static void dismissDialog(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static AlertDialog showWaitingDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        // setCancelable(false) blocks the usual cancel paths, but this listener still lets the
        // back key dismiss the dialog, and it returns true so the key is consumed.
        dialog.setOnKeyListener((dlg, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dlg.dismiss();
                return true;
            }
            return false;
        });
        View contentView = View.inflate(context, R.layout.view_dialog_waiting, null);
        Window window = dialog.getWindow();
        if (window != null) {
            // Runs after show(), so the custom layout replaces the AlertDialog's own content in
            // the window that show() has already created.
            window.setContentView(contentView);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextRegular text = window.findViewById(R.id.tv_wait_tip);
            text.setText(message);
            // A null or empty message hides the tip text, leaving only the rest of the waiting
            // layout.
            text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
        return dialog;
    }
}
