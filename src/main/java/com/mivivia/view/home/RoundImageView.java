/*
 * Image view that clips its drawing to a rounded rectangle before the normal image drawing runs.
 * The corner size comes from a layout attribute, the view's size is captured on each layout pass,
 * and onDraw builds the clip path from both.
 */
package com.mivivia.view.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.mivivia.R;

public class RoundImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * Corner size in pixels: 20 unless the layout sets the first roundImageView attribute.
     */
    float arc = 20;
    float width;
    float height;

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(context, attrs);
        // Below API 18, clipPath is not supported on hardware-accelerated canvases, so the view
        // draws in software there.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        getAttrs(context, attrs);
    }

    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundImageView);
        arc = a.getInt(0, 20);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Before the first layout, width and height are 0, so no clip is applied. Example: width
        // 100 and arc 20 give a straight top edge from x 20 to 80, then a curve from (80,0) to
        // (100,20) with its control point at the corner (100,0).
        if (width > arc && height > arc) {
            Path path = new Path();
            path.moveTo(arc, 0);
            path.lineTo(width - arc, 0);        //横向往右边走
            path.quadTo(width, 0, width, arc);       //右上角圆的处理
            path.lineTo(width, height - arc);  //向底部走
            path.quadTo(width, height, width - arc, height);   //右下角圆的处理
            path.lineTo(arc, height);          //向左边走
            path.quadTo(0, height, 0, height - arc);    //左下角圆的处理
            path.lineTo(0, arc);               //向右上走
            path.quadTo(0, 0, arc, 0);       //左上角的处理
            canvas.clipPath(path);             //按照这个路径裁剪
        }

        // 最后关键的一步
        super.onDraw(canvas);

    }

}
