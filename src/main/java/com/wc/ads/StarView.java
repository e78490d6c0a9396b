/*
 * Draws a five-pointed star, centred in the view and sized to the smaller of its two sides. The
 * path alternates ten vertices between an outer radius and an inner radius of 0.4 times that.
 * selected chooses orange over light grey, and for an unselected star noChooseFill chooses between
 * filled and outlined.
 */
package com.wc.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

// A rating star drawn in code: filled orange when selected, else grey (filled or outlined)
public class StarView extends View {
    public boolean selected;
    /**
     * This defaults to true, so an unselected star is drawn as a filled grey shape until it is
     * switched off.
     */
    public boolean noChooseFill = true;
    public int index;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StarView(Context context) {
        super(context);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setNoChooseFill(boolean fill) {
        this.noChooseFill = fill;
        // invalidate repaints the star with the new style. Assigning selected or index directly
        // does not trigger a redraw.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(getWidth(), getHeight()) / 2f;
        float inner = outer * 0.4f;
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            // The vertices step by 36 degrees starting from -90, so i = 0 is the top point, and
            // even values of i use the outer radius to form the five tips. For example, a 100x100
            // view gives outer 50, inner 20, and a first point at (50, 0).
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        paint.setColor(selected ? 0xFFFF9933 : Color.LTGRAY);
        paint.setStyle(selected || noChooseFill ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }
}
