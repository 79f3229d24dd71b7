/*
 * Presents a policy consent dialog with a checkbox and five tappable texts (service, policy, pay
 * service, exit and agree), all routed to one PolicyCallback together with the checkbox state. The
 * checkbox updates agreed, and each tap passes the value it holds at that moment. The callback
 * decides what to do from the view and the flag.
 */
package com.bradanix.pdf.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.util.WindowUtils;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.typeface.CheckBoxRegular;
import com.bradanix.pdf.common.typeface.TextRegular;

public class PolicyDialog extends Dialog {

    public final Context mContext;

    /**
     * Starts false and is changed only by the checkbox, so a tap before any check reports false.
     */
    public Boolean agreed = false;

    public PolicyCallback callback;

    public PolicyDialog(Context context, PolicyCallback callback) {
        super(context, R.style.PDF_Theme_Dialog);
        this.mContext = context;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_policy);
        WindowUtils.setDialogWindowSize(
                this, mContext, 0.88f, 0.5f, 0.8f);
        View dialogServiceText = findViewById(R.id.tv_dialog_service);
        dialogServiceText.setOnClickListener(clickListener);
        TextRegular dialogPolicyText = findViewById(R.id.tv_dialog_policy);
        dialogPolicyText.setSelected(true);
        dialogPolicyText.setOnClickListener(clickListener);
        findViewById(R.id.tv_scope_pay_service).setOnClickListener(clickListener);
        findViewById(R.id.tv_policy_exit).setOnClickListener(clickListener);
        findViewById(R.id.tv_policy_agree).setOnClickListener(clickListener);
        CheckBoxRegular checkBoxRegular = findViewById(R.id.check_box_policy);
        checkBoxRegular.setOnCheckedChangeListener((buttonView, isChecked) -> {
            agreed = isChecked;
        });
    }

    /**
     * The callback is looked up at tap time, so one set through setOnClickListener replaces the
     * one given to the constructor.
     */
    public final View.OnClickListener clickListener = view -> callback.onPolicyAction(agreed, view);

    public void setOnClickListener(PolicyCallback callback) {
        this.callback = callback;
    }

    public interface PolicyCallback {
        void onPolicyAction(Boolean agreed, View v);
    }
}
