/*
 * An EditText whose font comes from XML: the attribute-set constructor reads the EditRegularFont
 * path and passes it to FontManager.
 */
package com.bradanix.pdf.common.typeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bradanix.pdf.R;

import font.FontManager;

public class EditTextRegular extends androidx.appcompat.widget.AppCompatEditText {

    /**
     * Created from code there is no attribute set, so no custom font is applied.
     */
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
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextRegular);
        String fontPath = typedArray.getString(R.styleable.EditTextRegular_EditRegularFont);
        // The array is released right after the string is read, and the path stays usable.
        typedArray.recycle();
        // An absent or empty path leaves the standard typeface.
        if (!TextUtils.isEmpty(fontPath)) {
            FontManager.getInstance().applyFont(this, fontPath);
        }
    }
}
