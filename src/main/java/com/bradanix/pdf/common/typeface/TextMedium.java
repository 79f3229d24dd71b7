/*
 * Gives an AppCompat text view a font from layout XML. The two-argument constructor reads the
 * MediumFont attribute and applies that path through FontManager. If the attribute is missing or
 * empty, it uses the font_medium_path string resource.
 */
package com.bradanix.pdf.common.typeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseApplication;

import font.FontManager;

public class TextMedium extends androidx.appcompat.widget.AppCompatTextView {

    public TextMedium(Context context) {
        // Only the XML constructor applies a font, so views created here keep the default
        // typeface.
        super(context);

    }

    public TextMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    /**
     * 设置字体
     */
    private void applyTypeface(Context context, AttributeSet attrs) {
        // The obtained array must be recycled after reading, which the next lines do before any
        // font work.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextMedium);
        String fontPath = typedArray.getString(R.styleable.TextMedium_MediumFont);
        typedArray.recycle();
        if (!TextUtils.isEmpty(fontPath)) {
            FontManager.getInstance().applyFont(this, fontPath);
        } else {
            FontManager.getInstance().applyFont(this, BaseApplication.getInstance().getString(R.string.font_medium_path));
        }
    }


}
