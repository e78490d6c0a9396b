/*
 * Draws a ring of dots of which only a short arc, the trail, is visible, and turns that arc by
 * letting a repeating ValueAnimator move the index of its head dot. onDraw works out how many dots
 * fit around the circle from the view size, dot radius and gap, and the animator is built there
 * because its range depends on that count. onSizeChanged and onDetachedFromWindow raise a flag
 * that makes the next onDraw replace the animator. Each animator update stores the head index and
 * invalidates the view, which leads to the next onDraw.
 */
package com.wc.ads;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 圆形排列的小圆点加载动画控件
 */
public class DotLoadingView extends View implements ValueAnimator.AnimatorUpdateListener {

    public int textSize = 14;//画笔文字大小
    public int dotRadius = 0;//小圆点的半径
    public float gapAngle = 0;//每个小圆点的间隔弧度
    /**
     * Index of the trail's head dot, written by onAnimationUpdate and read by onDraw.
     */
    public int animatedOffset;
    public ValueAnimator animator = null;
    /**
     * Starts false, so nothing animates until onSizeChanged or onDetachedFromWindow sets it and a
     * later onDraw acts on it.
     */
    public boolean needsAnimationRestart = false;

    public int color = 0xFFF3640C;
    public int trailLength = 9;//淡出区域长度
    public boolean fadingTrail = false;//是否开启末端淡出效果

    public TextPaint paint;

    public DotLoadingView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // 5dp converted to pixels and truncated, for example 10 px at density 2.
        dotRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        // A tenth of π/3, about 0.105 rad of empty arc between neighbouring dots.
        gapAngle = (float) ((Math.PI / 3) / 10);
        paint = createPaint();
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mWidth = this.getWidth();
        int mHeight = this.getHeight();
        if (mWidth == 0 || mHeight == 0) {
            return;
        }
        int radius = Math.min(mWidth / 2, mHeight / 2);
        if (radius == 0) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(mWidth / 2, mHeight / 2);
        // Angle that one dot's diameter takes up at the outer radius, before the radius is reduced
        // below; with 5 px dots in a 320 px view this is 2·asin(5/160) ≈ 0.0625 rad.
        float segmentAngle = (float) (Math.abs(Math.asin(1.0f * dotRadius / radius)) * 2);
        // With 0.0625 plus the 0.1047 gap, 2π/0.1672 truncates to 37 dots; the leftover of about
        // 0.095 rad is shared out as an extraGap of about 0.0026 rad so the spacing closes evenly
        // around the ring.
        int numberOfSegments = (int) (Math.PI * 2 / (segmentAngle + gapAngle));
        float extraGap = (float) ((Math.PI * 2 - (numberOfSegments * (segmentAngle + gapAngle))) / numberOfSegments);
        // Dot centres sit one dot radius inside the edge so whole dots stay within the view.
        radius -= dotRadius;
        // Overwrites the field for good when the ring has few dots: with 37 dots the default 9
        // stays, but with 14 dots 9 > 7 and it becomes 4.
        if (trailLength > numberOfSegments / 2) {
            trailLength = numberOfSegments / 3;
        }
        // Only the RGB part is used below, because the loop leaves the paint holding the last
        // dot's alpha.
        int baseColor = paint.getColor();
        for (int i = animatedOffset, segment = 0; i > animatedOffset - trailLength; i--, segment++) {
            // 负数位置从末尾绕回
            int index = i < 0 ? numberOfSegments + i : i;
            // Angle grows with the index and canvas y points down, so higher indices lie further
            // clockwise on screen.
            float startAngle = segmentAngle / 2 + (gapAngle + extraGap + segmentAngle) * (index - 1);
            int x = (int) (radius * Math.cos(startAngle));
            int y = (int) (radius * Math.sin(startAngle));
            int alpha = 0xFF;
            if (fadingTrail) {
                // The head dot is fully opaque and later dots fade linearly; with trailLength 9,
                // segment 8 gets 1/9 of 255, which is 28.
                alpha = (int) ((trailLength - segment) * 1.0f / trailLength * 0xFF);
            }
            paint.setColor((alpha << 24) | (Color.red(baseColor) << 16) | (Color.green(baseColor) << 8) | Color.blue(baseColor));
            canvas.drawCircle(x, y, dotRadius, paint);
        }
        canvas.restoreToCount(saveCount);
        // The old animator is cancelled so that two animators never drive the offset at once.
        if (needsAnimationRestart) {
            needsAnimationRestart = false;
            if (animator != null) {
                animator.cancel();
            }
            // Counts linearly towards numberOfSegments over 800 ms, then restarts forever.
            animator = ValueAnimator.ofInt(numberOfSegments).setDuration(800);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    /**
     * Reads color and textSize as they are at call time; later changes to color reach the paint
     * only through setColor.
     */
    public final TextPaint createPaint() {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, getResources().getDisplayMetrics()));
        return paint;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Stores the int from the animator built in onDraw; invalidate schedules the next onDraw.
        animatedOffset = (int) animation.getAnimatedValue();
        invalidate();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
        // Makes the next onDraw after the view is attached again build a fresh animator.
        needsAnimationRestart = true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Any mode other than EXACTLY, AT_MOST included, gets 320 px plus padding, whatever size
        // the parent offers.
        if (heightMode != MeasureSpec.EXACTLY) {
            height = getPaddingTop() + getPaddingBottom() + 320;
        } else {
            height = heightSize;
        }

        int width;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            width = getPaddingLeft() + getPaddingRight() + 320;
        } else {
            width = widthSize;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the dot count, so the animator's range has to be rebuilt on the next
        // draw.
        needsAnimationRestart = true;
    }

    public void setColor(int color) {
        this.color = color;
        // init already creates the paint in the constructor, so this branch matters only if the
        // field has been set to null.
        if (paint == null) {
            paint = createPaint();
        }
        paint.setColor(color);
    }

    public void setFadingTrail(boolean fadingTrail) {
        this.fadingTrail = fadingTrail;
    }

}
