/*
 * Gives an AppCompat edit text a font from layout XML. The two-argument constructor reads the
 * EditTextMediumFont attribute and applies that path through FontManager. If the attribute is
 * missing, it applies the medium default from font_medium_path.
 */
package com.bradanix.pdf.common.typeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseApplication;

import font.FontManager;

public class EditTextMedium extends androidx.appcompat.widget.AppCompatEditText {

    public EditTextMedium(Context context) {
        // Built from code without attributes, so the font is left untouched here.
        super(context);
    }

    public EditTextMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    /**
     * 设置字体
     */
    private void applyTypeface(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextMedium);
        String fontPath = typedArray.getString(R.styleable.EditTextMedium_EditTextMediumFont);
        typedArray.recycle();
        // TextUtils.isEmpty is true for both null and "", so an attribute set to an empty string
        // also falls back to the medium default.
        if (!TextUtils.isEmpty(fontPath)) {
            FontManager.getInstance().applyFont(this, fontPath);
        } else {
            FontManager.getInstance().applyFont(this, BaseApplication.getInstance().getString(R.string.font_medium_path));
        }
    }


}
