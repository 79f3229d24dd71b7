/*
 * Draws an image view's picture clipped to a circle, an oval or a rounded rectangle, with an
 * optional stroked border. Each image setter calls updateShader, which turns the current drawable
 * into a bitmap, wraps it in a clamped BitmapShader and marks the shader dirty. onDraw then calls
 * updateMatrix whenever the view size changed or the shader is dirty, scaling and centring the
 * bitmap in centre-crop fashion before painting the shape with that shader. onMeasure squares
 * circle views and otherwise trims one side to the bitmap's aspect ratio when a dimension is not
 * fixed.
 */
package com.bradanix.pdf.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.bradanix.pdf.R;

public class BaseCutImage extends AppCompatImageView {
    public final static Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    public final static int DEFAULT_BORDER_COLOR = Color.GRAY;
    public final static int DEFAULT_BORDER_WIDTH = 2;
    public final Paint borderPaint;
    public final int borderWidth;
    public final int borderColor;
    /**
     * Reused on each draw; holds the shape bounds inset by half the border width.
     */
    public final RectF drawRect = new RectF();
    public final Matrix matrix;
    public Paint bitmapPaint;
    public Bitmap bitmap;
    public BitmapShader bitmapShader;

    /**
     * Size the matrix was last computed for; onDraw compares these with the current size to decide
     * whether to rebuild it.
     */
    public int viewWidth;
    public int viewHeight;

    public boolean selected = false;
    public ColorFilter colorFilter;
    public boolean isOval = false;//椭圆？
    public boolean isCircle = false;//圆形
    public int cornerRadius;//圆角半径
    /**
     * Set when a new shader is built and cleared by updateMatrix, so onDraw rebuilds the matrix
     * even when the size has not changed.
     */
    public boolean shaderDirty = false;

    public BaseCutImage(Context context) {
        this(context, null, R.attr.BaseCutImage);
    }

    public BaseCutImage(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.BaseCutImage);
    }

    /**
     * Attributes are read in priority order: is_circle wins, is_oval is read only when not a
     * circle, and corner_radius only when not an oval. A view flagged as both circle and oval
     * therefore draws as a circle. Border width defaults to 0, which means no border is drawn.
     */
    public BaseCutImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        matrix = new Matrix();
        // The overridden setScaleType accepts only CENTER_CROP, which matches the crop done in
        // updateMatrix.
        setScaleType(ScaleType.CENTER_CROP);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseCutImage, defStyleAttr, 0);
        this.borderWidth = typedArray.getDimensionPixelSize(R.styleable.BaseCutImage_border_width, 0);
        this.borderColor = typedArray.getColor(R.styleable.BaseCutImage_border_color, BaseCutImage.DEFAULT_BORDER_COLOR);
        this.isCircle = typedArray.getBoolean(R.styleable.BaseCutImage_is_circle, false);
        if (!this.isCircle) {
            this.isOval = typedArray.getBoolean(R.styleable.BaseCutImage_is_oval, false);
        }
        if (!isOval) {
            this.cornerRadius = typedArray.getDimensionPixelSize(R.styleable.BaseCutImage_corner_radius, 0);
        }
        typedArray.recycle();
    }

    /**
     * 获取imageView中的bitmap
     *
     * @return bitmap
     */
    private Bitmap getBitmap() {
        // A BitmapDrawable yields its own bitmap, and a ColorDrawable is painted into a 2x2 bitmap
        // that the clamped shader spreads over the shape. Any other drawable is rasterised at its
        // intrinsic size.
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Bitmap.createBitmap throws for a width or height of zero or less, as with a drawable
        // reporting no intrinsic size; the catch turns that into null, so nothing is drawn.
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 更新BitmapShader
     */
    public void updateShader() {
        // Returns early when the drawable still supplies the same bitmap object, as an unchanged
        // BitmapDrawable does.
        if (getBitmap() == this.bitmap) {
            return;
        }
        this.bitmap = getBitmap();
        // With no bitmap the shader is dropped, and onDraw then skips drawing entirely.
        if (this.bitmap == null) {
            this.bitmapShader = null;
            invalidate();
            return;
        }
        shaderDirty = true;
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
        }
        bitmapPaint.setShader(bitmapShader);
        // A layout pass is needed because onMeasure sizes the view from the bitmap's aspect ratio.
        requestLayout();
        invalidate();
    }

    /**
     * 更新Matrix
     */
    public final void updateMatrix() {
        matrix.reset();
        // The flag is cleared before the early return, so it drops even when there is nothing to
        // map.
        shaderDirty = false;
        if (bitmapShader == null || bitmap == null) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float dx, dy, scale;

        // The larger ratio makes the bitmap cover the whole view, and the overflow is split evenly
        // on both sides. Example: a 100x100 bitmap in a 200x100 view gives scale max(2, 1) = 2, so
        // the bitmap becomes 200x200, dx = 0 and dy = (100 - 200) / 2 = -50, which crops 50 px at
        // the top and bottom.
        scale = Math.max(viewWidth / w, viewHeight / h);
        dx = (viewWidth - w * scale) / 2;
        dy = (viewHeight - h * scale) / 2;

        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        bitmapShader.setLocalMatrix(matrix);
        bitmapPaint.setShader(bitmapShader);
    }

    @Override
    public boolean isSelected() {
        // Reports this class's own flag; setSelected here never touches the View's selected state.
        return selected;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // Nothing is drawn until the view has a size and a shader exists. super.onDraw is not
        // called, so the plain drawable is never drawn.
        if (width <= 0 || height <= 0 || bitmap == null || bitmapShader == null) {
            return;
        }
        if (viewWidth != width || viewHeight != height || shaderDirty) {
            viewWidth = width;
            viewHeight = height;
            updateMatrix();
        }

        borderPaint.setColor(borderColor);

        bitmapPaint.setColorFilter(colorFilter);

        borderPaint.setStrokeWidth(borderWidth);
        // A stroke is centred on its path, so insetting by half its width keeps the whole border
        // inside the view; a 4 px border gives an inset of 2.
        float inset = borderWidth * 1.0f / 2.0F;
        if (isCircle) {
            // Only the width is used because onMeasure makes circle views square. The image fills
            // the full circle, and the border circle is shrunk by the inset.
            float radius = getWidth() / 2;
            canvas.drawCircle(radius, radius, radius, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawCircle(radius, radius, radius - inset, borderPaint);
            }
        } else {
            drawRect.left = inset;
            drawRect.top = inset;
            drawRect.right = width - inset;
            drawRect.bottom = height - inset;
            if (isOval) {
                canvas.drawOval(drawRect, bitmapPaint);
                if (borderWidth > 0) {
                    canvas.drawOval(drawRect, borderPaint);
                }
            } else {
                canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, bitmapPaint);
                if (borderWidth > 0) {
                    canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, borderPaint);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // Both sides take the smaller measured side, so a 300x200 measure becomes 200x200.
        if (isCircle) {
            int size = Math.min(measuredWidth, measuredHeight);
            setMeasuredDimension(size, size);
        } else {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // The size is cut to the bitmap's aspect ratio only when a side may shrink; with both
            // modes EXACTLY, the measured size stands.
            if (bitmap != null && (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED)) {
                float bitmapWidth = bitmap.getWidth();
                float bitmapHeight = bitmap.getHeight();

                float ratioWidth = measuredWidth / bitmapWidth;
                float ratioHeight = measuredHeight / bitmapHeight;

                if (ratioWidth == ratioHeight) {
                    return;
                }

                // The smaller ratio decides which side is kept. Example: measured 200x200 with a
                // 100x50 bitmap gives ratios 2 and 4, so width stays 200 and height becomes 50 * 2
                // = 100.
                if (ratioWidth < ratioHeight) {
                    setMeasuredDimension(measuredWidth, (int) (bitmapHeight * ratioWidth));
                } else {
                    setMeasuredDimension((int) (bitmapWidth * ratioHeight), measuredHeight);
                }
            }
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != ScaleType.CENTER_CROP) {
            throw new IllegalArgumentException(String.format("不支持ScaleType %s", scaleType));
        }
        super.setScaleType(scaleType);
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("不支持adjustViewBounds");
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter is kept for onDraw rather than passed to ImageView, and a redraw is requested
        // only when it changes while the view is not selected.
        if (this.colorFilter != colorFilter) {
            this.colorFilter = colorFilter;
            if (!selected) {
                invalidate();
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // ImageView stores the new drawable first, since updateShader reads it back through
        // getDrawable.
        super.setImageBitmap(bm);
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateShader();
    }

    @Override
    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            invalidate();
        }
    }
}
