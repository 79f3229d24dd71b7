/*
 * A fixed prompt dialog whose layout is set and sized in the constructor, so its views exist
 * before show(); the close image dismisses it.
 */
package com.bradanix.pdf.common.dialog;

import android.app.Dialog;
import android.content.Context;

import app.util.WindowUtils;
import com.bradanix.pdf.R;

public class PromptDialog extends Dialog {

    public PromptDialog(Context context) {
        super(context, R.style.PDF_Theme_Dialog);
        setContentView(R.layout.view_dialog_prompt);
        WindowUtils.setDialogWindowSize(this, context, 0.88f, 0.5f,0.8f);
        findViewById(R.id.image_close_prompt).setOnClickListener(view ->
                this.dismiss());
    }
}
