/*
 * Draws a spinning loading indicator of twelve round-capped spokes that fade from faint to opaque
 * across a square of side size. A ValueAnimator cycles an integer frame from 0 to 11, and each
 * update stores it in currentFrame and invalidates. onDraw turns the whole spoke set by frame
 * times 30 degrees. The animation starts on attach or when the view becomes visible, and it is
 * cancelled and discarded on detach or when the view is hidden.
 */
package com.bradanix.pdf.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.bradanix.pdf.R;

import app.util.SystemUtils;

public class BaseWaiting extends View {
    public static final int DEFAULT_SPOKE_COUNT = 12;
    /**
     * 360 / 12 = 30 degrees between spokes, which is also the turn per animation frame.
     */
    public static final int DEGREES_PER_STEP = 360 / DEFAULT_SPOKE_COUNT;
    public final ValueAnimator.AnimatorUpdateListener animatorUpdateListener = animation -> {//绘制
        currentFrame = (int) animation.getAnimatedValue();
        invalidate();
    };
    public int color;
    public int size;
    public Paint paint;//画笔
    public int currentFrame = 0;//绘制的动画帧
    public ValueAnimator animator;//绘制监听变量

    public BaseWaiting(Context context) {
        this(context, null);
    }

    public BaseWaiting(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BaseWaiting);
        size = typedArray.getDimensionPixelSize(R.styleable.BaseWaiting_size, SystemUtils.dpToPx(getContext(), 32.0F));
        color = typedArray.getInt(R.styleable.BaseWaiting_android_color, SystemUtils.getColor(R.color.color_D4237A));
        typedArray.recycle();//释放资源
        initPaint();
    }

    public final void drawSpokes(Canvas canvas, int rotation) {
        // Spoke dimensions scale with size: for size 96, a spoke is 8 px thick and 16 px long.
        int spokeThickness = size / 12;
        int spokeHeight = size / 6;

        paint.setStrokeWidth(spokeThickness);
        // The canvas is rotated about the centre and the origin moved there, so each spoke is
        // placed by rotating around (0, 0).
        canvas.rotate(rotation, size >> 1, size >> 1);
        canvas.translate(size >> 1, size >> 1);

        for (int i = 0; i < DEFAULT_SPOKE_COUNT; i++) {
            canvas.rotate(DEGREES_PER_STEP);
            // Alpha rises with the index, from 255 * 1 / 12 = 21 for the first spoke to 255 for
            // the last, which gives the fading tail.
            paint.setAlpha((int) (255f * (i + 1) / DEFAULT_SPOKE_COUNT));
            // The origin moves out to the edge less half the thickness so the round cap stays
            // inside. The spoke is drawn toward the centre, then the origin moves back so the next
            // rotation is again about the centre.
            canvas.translate(0, (-size >> 1) + (spokeThickness >> 1));
            canvas.drawLine(0, 0, 0, spokeHeight, paint);
            canvas.translate(0, (size >> 1) - (spokeThickness >> 1));
        }
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startAnimation() {
        if (animator == null) {//如果绘制监听变量为空
            // The linear interpolator spaces the frames evenly, so the spinner steps one spoke
            // every 50 ms.
            animator = ValueAnimator.ofInt(0, DEFAULT_SPOKE_COUNT - 1);
            animator.addUpdateListener(animatorUpdateListener);
            animator.setDuration(DEFAULT_SPOKE_COUNT * 50);//动画时间为12*50ms
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);//一直重复动画
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            // Listeners are removed before cancel, so no late update changes currentFrame.
            // Clearing the reference makes the next start build a fresh animator.
            animator.removeUpdateListener(animatorUpdateListener);
            animator.removeAllUpdateListeners();
            animator.cancel();//动画停止
            animator = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();//动画停止
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // The layer confines the rotate and translate calls made in drawSpokes, and restoring to
        // it resets the canvas.
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        drawSpokes(canvas, currentFrame * DEGREES_PER_STEP);
        canvas.restoreToCount(layerId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored, and the view always asks for size by size.
        setMeasuredDimension(size, size);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    public void setColor(int color) {
        this.color = color;
        // The paint keeps its own colour, so it is updated as well as the field.
        paint.setColor(color);
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        // Spoke dimensions follow the new size on the next draw.
        requestLayout();
    }
}
