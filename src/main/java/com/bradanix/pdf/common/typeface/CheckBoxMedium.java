/*
 * Gives an AppCompat check box a font from layout XML. The two-argument constructor reads the
 * CheckBoxMediumFont attribute and passes that path to FontManager. If the attribute is absent, it
 * uses the font_medium_path string resource instead.
 */
package com.bradanix.pdf.common.typeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseApplication;

import font.FontManager;

public class CheckBoxMedium extends androidx.appcompat.widget.AppCompatCheckBox {

    public CheckBoxMedium(Context context) {
        // No attributes exist here, so no font path is read and FontManager is not called.
        super(context);

    }

    public CheckBoxMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        // applyTypeface is final, so this constructor call can't run a subclass override before
        // that subclass is initialised.
        applyTypeface(context, attrs);
    }

    /**
     * 设置字体
     */
    public final void applyTypeface(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxMedium);
        String fontPath = typedArray.getString(R.styleable.CheckBoxMedium_CheckBoxMediumFont);
        typedArray.recycle();
        if (!TextUtils.isEmpty(fontPath)) {
            FontManager.getInstance().applyFont(this, fontPath);
        } else {
            FontManager.getInstance().applyFont(this, BaseApplication.getInstance().getString(R.string.font_medium_path));
        }

    }


}
