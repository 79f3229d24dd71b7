/*
 * A title bar that inflates its layout into itself and wraps two text views. The main title's
 * click listener serves as the back action, and setRightTitle makes the right-side title visible.
 * Each text can carry a left icon drawn at its intrinsic size.
 */
package com.bradanix.pdf.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.typeface.TextRegular;

public class TopTitleBar extends FrameLayout {
    public final TextRegular titleText;
    public final TextRegular rightTitleText;

    public TopTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public TopTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_top_title_bar, this, true);
        titleText = findViewById(R.id.tv_top_title);
        rightTitleText = findViewById(R.id.tv_right_title);
    }

    public void configureTitle() {
        // Long titles are kept to one line of at most ten ems and cut with an ellipsis at the end.
        titleText.setMaxLines(1);
        titleText.setMaxEms(10);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setRightTitle(Drawable left, String rightTitle) {
        rightTitleText.setVisibility(VISIBLE);
        // A null drawable leaves the text without an icon.
        rightTitleText.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        rightTitleText.setText(rightTitle);
    }

    public void setTitle(Drawable left, String title) {
        titleText.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        titleText.setText(title);
    }

    public void setBackOnClickListener(View.OnClickListener l) {
        // Back clicks are taken on the title text itself, so its whole area, icon included, is the
        // touch target.
        titleText.setOnClickListener(l);
    }

    public void setRightOnClickListener(OnClickListener l) {
        rightTitleText.setOnClickListener(l);
    }
}
