/*
 * Shows the stored support amounts as a three-column grid and starts a payment for the one tapped.
 * onCreate parses the JSON array from PaySupportHelper into PaySupportBean items. The same list
 * backs both SupportAdapter and the click handler, so a grid position indexes straight back to its
 * amount. The payment result only picks which toast to show, and either close control finishes the
 * activity.
 */
package com.bradanix.pdf.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.bean.PaySupportBean;
import com.bradanix.pdf.common.typeface.TextRegular;

import java.util.ArrayList;
import java.util.List;

import app.database.PaySupportHelper;
import app.util.WindowUtils;
import billing.PayService;
import toast.ToastUtil;

/**
 * Support amounts. CenterFragment starts it with an Intent, so it is an activity with the dialog
 * theme. The amounts come from the local support table (a JSON array of amounts); choosing one goes
 * to billing.
 */
public class SupportDialog extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_support);
        WindowUtils.setActivityWindowSize(this, 0.88f, 0.5f, 0.8f);
        // The anonymous TypeToken subclass keeps the generic type, so a stored string such as
        // ["6","30"] becomes a List of two Strings rather than raw objects.
        List<String> amounts = new Gson().fromJson(PaySupportHelper.querySupportData(), new TypeToken<List<String>>() {
        }.getType());
        List<PaySupportBean> supports = new ArrayList<>();
        // One bean per amount, in stored order, and that order is what the grid shows.
        for (String amount : amounts) {
            supports.add(new PaySupportBean(amount));
        }
        RecyclerView recycler = findViewById(R.id.support_recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        // The click passes only the position; the lambda looks up that bean's money, and the pay
        // callback turns the boolean result into the thanks or failure toast.
        recycler.setAdapter(new SupportAdapter(this, supports, position ->
                PayService.pay(this, supports.get(position).money, paid ->
                        ToastUtil.show(this, getString(paid ? R.string.tv_support_thanks : R.string.tv_support_fail)))));
        // Both the close icon and the close text end the activity, which is how this dialog is
        // dismissed.
        findViewById(R.id.image_close_support).setOnClickListener(view -> finish());
        findViewById(R.id.tv_support_close).setOnClickListener(view -> finish());
    }

    public static class SupportAdapter extends RecyclerView.Adapter<SupportAdapter.SupportHolder> {
        public final Context context;
        public final List<PaySupportBean> supports;
        public final OnItemClickListener itemClickListener;

        public SupportAdapter(Context context, List<PaySupportBean> supports, OnItemClickListener itemClickListener) {
            this.context = context;
            this.supports = supports;
            this.itemClickListener = itemClickListener;
        }

        @NonNull
        @Override
        public SupportHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_support, parent, false);
            return new SupportHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SupportHolder holder, int position) {
            // tv_pay_rmb is a format string that takes the money value as its argument.
            holder.amount.setText(context.getString(R.string.tv_pay_rmb, supports.get(position).money));
            // The listener captures the position at bind time, and that is the index the click
            // reports.
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(position));
        }

        @Override
        public int getItemCount() {
            return supports.size();
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        public static class SupportHolder extends RecyclerView.ViewHolder {
            public TextRegular amount;

            public SupportHolder(@NonNull View itemView) {
                super(itemView);
                amount = itemView.findViewById(R.id.tv_amount);
            }
        }
    }
}
