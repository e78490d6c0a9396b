package com.wc.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.zendarix.ads.DimensionUtils;

public class RoundCornerLayout extends FrameLayout {
    public float cornerRadius;
    public Bitmap maskBitmap;
    public Paint layerPaint;
    public Paint clearPaint;

    public RoundCornerLayout(Context context) {
        super(context);
        
        // 初始化参数
        this.cornerRadius = DimensionUtils.toPx(context, TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        
        layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // 创建图层Bitmap
        Bitmap layer = Bitmap.createBitmap(
            canvas.getWidth(),
            canvas.getHeight(),
            Bitmap.Config.ARGB_8888
        );
        Canvas layerCanvas = new Canvas(layer);
        
        // 正常绘制子视图到layer
        super.draw(layerCanvas);
        
        // 创建或复用mask
        if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth() || maskBitmap.getHeight() != canvas.getHeight()) {
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            
            // 创建全屏白色盖板
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
            Canvas maskCanvas = new Canvas(maskBitmap);
            Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskPaint.setColor(0xFFFFFFFF);
            maskCanvas.drawRect(0, 0, w, h, maskPaint);
            
            // 挖出圆角洞
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            RectF rect = new RectF(0, 0, w, h);
            maskCanvas.drawRoundRect(rect, cornerRadius, cornerRadius, maskPaint);
        }
        
        // 应用mask到layer
        layerCanvas.drawBitmap(maskBitmap, 0, 0, clearPaint);
        
        // 将layer绘制到父容器
        canvas.drawBitmap(layer, 0, 0, layerPaint);
    }
}
