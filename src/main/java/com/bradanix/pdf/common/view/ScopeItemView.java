/*
 * A single row for entering one page range, with from and to fields and a delete icon, used by
 * SplitScopeActivity. Both fields start with the given values. A watcher on each field undoes any
 * entry larger than the last page and shows a message. Deleting removes the row from its parent
 * and tells the activity, unless it is the only row left. The getters return the trimmed text, or
 * the construction defaults when a field is blank.
 */
package com.bradanix.pdf.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.typeface.EditTextRegular;
import com.bradanix.pdf.common.typeface.TextRegular;
import com.bradanix.pdf.modules.split.SplitScopeActivity;

import java.util.Objects;

import toast.ToastUtil;

public class ScopeItemView extends LinearLayout {
    public TextRegular scopeTitle;
    public SplitScopeActivity activity;
    public int defaultFromPage;
    public int defaultToPage;
    public EditTextRegular fromPageEdit;
    public EditTextRegular toPageEdit;

    /**
     * maxPage is both the default to-page and the upper limit that both watchers check.
     */
    public ScopeItemView(Context context, int defaultFrom, int maxPage, SplitScopeActivity activity) {
        super(context);
        this.activity = activity;
        this.defaultFromPage = defaultFrom;
        this.defaultToPage = maxPage;
        initView(context, defaultFrom, maxPage);
    }

    /**
     * With this constructor the limit is 1, the activity is null, and the getters' defaults keep
     * their zero values.
     */
    public ScopeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, 1, 1);
    }

    public final void initView(final Context context, final int fromPage, final int toPage) {
        inflate(context, R.layout.item_scope, this);
        scopeTitle = findViewById(R.id.tv_scope);
        fromPageEdit = findViewById(R.id.edit_from_page);
        toPageEdit = findViewById(R.id.edit_to_page);
        ImageView deleteScope = findViewById(R.id.iv_delete);
        fromPageEdit.setText(String.valueOf(fromPage));
        toPageEdit.setText(String.valueOf(toPage));
        fromPageEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text passes so the user can clear the field. Example: with maxPage 10,
                // typing 12 shows the message, restores the starting from-page and puts the cursor
                // at its end.
                if (s.length() > 0) {
                    if ((Integer.parseInt(s.toString())) > toPage) {
                        ToastUtil.show(context, context.getString(R.string.tv_edit_num));
                        // setText runs this watcher again with the restored value.
                        fromPageEdit.setText(String.valueOf(fromPage));
                        fromPageEdit.setSelection(Objects.requireNonNull(fromPageEdit.getText()).length());
                    }
                }
            }
        });
        toPageEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if ((Integer.parseInt(s.toString())) > toPage) {
                        ToastUtil.show(context, context.getString(R.string.tv_edit_num));
                        // The to field uses the same limit, but it falls back to the last page
                        // itself.
                        toPageEdit.setText(String.valueOf(toPage));
                        toPageEdit.setSelection(Objects.requireNonNull(toPageEdit.getText()).length());
                    }
                }
            }
        });
        deleteScope.setOnClickListener(v -> {//删除这范围
            if (getParent() instanceof ViewGroup) {
                // A row is removed only while its parent holds more than one child, so at least
                // one range always remains; otherwise a message is shown. The activity's count is
                // lowered after the removal.
                if (((ViewGroup) getParent()).getChildCount() > 1) {
                    ((ViewGroup) getParent()).removeView(ScopeItemView.this);
                    activity.decrementRangeCount();
                } else {
                    ToastUtil.show(context, context.getString(R.string.tv_keep_num));
                }
            }
        });
    }

    public String getFromPage() {
        // Blank or whitespace-only input falls back to the construction default: with
        // defaultFromPage 3 and a field holding only spaces, the result is "3".
        if (TextUtils.isEmpty(Objects.requireNonNull(fromPageEdit.getText()).toString().trim())) {
            return String.valueOf(defaultFromPage);
        }
        return fromPageEdit.getText().toString().trim();
    }

    public String getToPage() {
        if (TextUtils.isEmpty(Objects.requireNonNull(toPageEdit.getText()).toString().trim())) {
            return String.valueOf(defaultToPage);
        }
        return toPageEdit.getText().toString().trim();
    }


    public void setScopeTitle(String title) {
        scopeTitle.setText(title);
    }
}
