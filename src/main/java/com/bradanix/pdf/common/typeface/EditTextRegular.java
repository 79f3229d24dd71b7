package com.bradanix.pdf.common.typeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bradanix.pdf.R;

import font.FontManager;

public class EditTextRegular extends androidx.appcompat.widget.AppCompatEditText {

    public EditTextRegular(Context context) {
        super(context);
    }

    public EditTextRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    /**
     * 设置字体
     */
    private void applyTypeface(Context context, AttributeSet attrs) {
        TypedArray typeface = context.obtainStyledAttributes(attrs, R.styleable.EditTextRegular);
        String f = typeface.getString(R.styleable.EditTextRegular_EditRegularFont);
        typeface.recycle();
        if (!TextUtils.isEmpty(f)) {
            FontManager.getInstance().applyFont(this, f);
        }
    }
}
