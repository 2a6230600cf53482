/*
 * Builds a new ARGB_8888 bitmap the size of source and draws source at the origin. It then adds an
 * optional image in the bottom-right corner and optional red text near the bottom-left. A null
 * source returns null, and either overlay may be null to skip it.
 */
package com.zenrilin.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class WaterUtil {
    /**
     * 绘画
     *
     * @param source        源bitmap
     * @param waterBitmap   水印图
     * @param waterMarkText 水印文本
     *
     * @return
     */
    public static Bitmap createBitmap(Bitmap source, Bitmap waterBitmap, String waterMarkText) {
        if (source == null) return null;
        int width = source.getWidth();
        int height = source.getHeight();
        int waterBitmapWidth = 0;
        int waterBitmapHeight = 0;
        if (waterBitmap != null) {
            waterBitmapWidth = waterBitmap.getWidth();
            waterBitmapHeight = waterBitmap.getHeight();
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, 0, 0, null);
        //绘画图片
        Paint paint = new Paint();
        if (waterBitmap != null) {
            // The image's top-left lands 5 px in from the right and bottom edges; a 1000×800
            // source with a 100×50 image places it at (895, 745).
            canvas.drawBitmap(waterBitmap, width - waterBitmapWidth - 5, height - waterBitmapHeight - 5, paint);//在bitmap的右下角画水印图
        }

        //绘画文本
        if (waterMarkText != null) {
            TextPaint textPaint = new TextPaint();
            //设置颜色
            textPaint.setColor(Color.RED);
            //字体大小
            textPaint.setTextSize(20.0F);
            //抗锯齿
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(Typeface.create("宋体", Typeface.NORMAL));
            textPaint.setTextAlign(Paint.Align.LEFT);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            //平移画布
            canvas.translate(20, height - (3 * (fm.bottom - fm.top)) - 30);
            //创建静态的布局画布
            StaticLayout layout = new StaticLayout(waterMarkText, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
            //layout绘画图形
            layout.draw(canvas);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return result;
    }
}
