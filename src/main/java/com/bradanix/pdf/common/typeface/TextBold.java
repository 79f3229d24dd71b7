/*
 * Gives an AppCompat text view a font from layout XML. The two-argument constructor reads the
 * BoldFont attribute and applies that path through FontManager. If the attribute is missing or
 * empty, it uses the font_bold_path string resource.
 */
package com.bradanix.pdf.common.typeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseApplication;

import font.FontManager;

public class TextBold extends androidx.appcompat.widget.AppCompatTextView {

    public TextBold(Context context) {
        super(context);
    }

    public TextBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    /**
     * 设置字体
     */
    private void applyTypeface(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextBold);
        String fontPath = typedArray.getString(R.styleable.TextBold_BoldFont);
        // The path is already held as a String, so the TypedArray can be returned to the pool
        // before the font is applied.
        typedArray.recycle();
        if (!TextUtils.isEmpty(fontPath)) {
            FontManager.getInstance().applyFont(this, fontPath);
        } else {
            // Unlike the medium widgets, the fallback here is the bold path resource.
            FontManager.getInstance().applyFont(this, BaseApplication.getInstance().getString(R.string.font_bold_path));
        }
    }


}
