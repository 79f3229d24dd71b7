/*
 * A CheckBox whose font can be set from XML: the attribute-set constructor reads a font path from
 * the CheckBoxFont styleable and hands it to FontManager.
 */
package com.bradanix.pdf.common.typeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bradanix.pdf.R;

import font.FontManager;

public class CheckBoxRegular extends androidx.appcompat.widget.AppCompatCheckBox {

    /**
     * Built in code there are no attributes to read, so the default typeface stays.
     */
    public CheckBoxRegular(Context context) {
        super(context);
    }

    public CheckBoxRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    /**
     * 设置字体
     */
    private void applyTypeface(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxRegular);
        String fontPath = typedArray.getString(R.styleable.CheckBoxRegular_CheckBoxFont);
        // The TypedArray is recycled once the path is copied out, before any font work.
        typedArray.recycle();
        // A missing or empty attribute keeps the default font.
        if (!TextUtils.isEmpty(fontPath)) {
            FontManager.getInstance().applyFont(this, fontPath);
        }
    }
}
