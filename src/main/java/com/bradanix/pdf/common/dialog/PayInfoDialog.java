/*
 * Shows a payment sheet with an amount and an entitlement line, and forwards taps on the
 * pay-service row and the pay button to a PayClickCallback. The close icon dismisses the dialog
 * itself without calling the callback. The values come in through the constructor and are bound in
 * onCreate.
 */
package com.bradanix.pdf.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import app.util.SystemUtils;
import app.util.WindowUtils;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.typeface.TextRegular;

public class PayInfoDialog extends Dialog {

    public final Context mContext;
    public final String entitlement;
    public final String amount;
    public PayClickCallback callback;

    public PayInfoDialog(Context context, String entitlement, String amount, PayClickCallback callback) {
        super(context, R.style.PDF_Theme_Dialog);
        this.mContext = context;
        this.entitlement = entitlement;
        this.amount = amount;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_pay_info);
        WindowUtils.setDialogWindowSize(
                this, mContext, 1.f, 0.6f, 0.8f);
        TextRegular entitlementText = findViewById(R.id.tv_entitlement);
        TextRegular amountText = findViewById(R.id.tv_amount);

        amountText.setText(amount);
        String key = mContext.getString(R.string.tv_pay_entitlement);
        // The label string is put in front of the entitlement, and the span colors only that
        // prefix. With a 6-character label, characters 0 to 5 get color_222222 and the entitlement
        // keeps the view's default color.
        String content = key + entitlement;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(SystemUtils.getColor(R.color.color_222222)), 0, key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        entitlementText.setText(spannableString);

        findViewById(R.id.iv_close).setOnClickListener(view -> {
            this.dismiss();
        });
        // Both targets share one listener, and the callback tells them apart by view id. The
        // listener reads callback at tap time, so setOnClickListener can replace it.
        findViewById(R.id.layout_pay_service).setOnClickListener(clickListener);
        findViewById(R.id.tv_pay).setOnClickListener(clickListener);
    }

    public final View.OnClickListener clickListener = view -> callback.onClick(view);

    public void setOnClickListener(PayClickCallback callback) {
        this.callback = callback;
    }

    public interface PayClickCallback {
        void onClick(View v);
    }
}
