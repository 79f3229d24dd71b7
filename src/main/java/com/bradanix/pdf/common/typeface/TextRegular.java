/*
 * A TextView whose font comes from XML: the constructor with attributes reads the TextRegularFont
 * path and lets FontManager apply it.
 */
package com.bradanix.pdf.common.typeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bradanix.pdf.R;

import font.FontManager;

public class TextRegular extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * The code-only constructor has no attributes, so the view keeps its default typeface.
     */
    public TextRegular(Context context) {
        super(context);
    }

    public TextRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    /**
     * 设置字体
     */
    private void applyTypeface(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextRegular);
        String fontPath = typedArray.getString(R.styleable.TextRegular_TextRegularFont);
        // Recycled as soon as the path string is taken, before the font is applied.
        typedArray.recycle();
        // An unset or empty attribute means no font change.
        if (!TextUtils.isEmpty(fontPath)) {
            FontManager.getInstance().applyFont(this, fontPath);
        }
    }
}
