package com.mivivia.view.star;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars drawn in code. Touching or dragging over it sets a whole number of stars
 * and reports it; setClickable(false) makes it show-only. It starts full, matching the score of
 * 5 the evaluation screens send when a bar is left untouched.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_FULL = 0xFFFFB400;
    private static final int COLOR_EMPTY = 0xFFDDDDDD;

    /**
     * Starts at 5 to match the untouched score. It is a float so setStar can show part of a star.
     */
    private float star = STAR_COUNT;
    private float starSize;
    private float starPadding;
    private Paint paint;
    private Path starPath;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        super(context);
        init();
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // The sizes are in dp, 22dp stars with 8dp gaps, turned into pixels.
        starSize = 22 * density;
        starPadding = 8 * density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        starPath = new Path();
        // A plain View is not clickable; the screens turn this off for a show-only bar.
        setClickable(true);
    }

    /**
     * Shows the given number of stars, clamped to 0..5; a fraction fills part of a star. It does
     * not call the listener.
     */
    public void setStar(float star) {
        if (star < 0) {
            star = 0;
        } else if (star > STAR_COUNT) {
            star = STAR_COUNT;
        }
        this.star = star;
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2: 5 × 44 + 4 × 16 = 284 px wide and 44 px high, plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * starPadding);
        int height = (int) (getPaddingTop() + getPaddingBottom() + starSize);
        // A smaller size from the parent wins, but the stars are not scaled, so a narrow bar cuts
        // off its last stars.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stars are centred vertically when the view is taller than one star.
        float top = getPaddingTop() + (contentHeight - starSize) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starPadding);
            makeStarPath(left + starSize / 2, top + starSize / 2, starSize / 2);
            // Every star is painted empty first, and its filled part is then painted over it.
            paint.setColor(COLOR_EMPTY);
            canvas.drawPath(starPath, paint);
            // The part of this star that is filled: 1 for a full star, 0 for an empty one.
            float fill = Math.min(1f, Math.max(0f, star - i));
            if (fill > 0) {
                canvas.save();
                // Clipping to the left part gives a partly filled star: 3.5 fills stars one to
                // three and the left half of star four.
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                paint.setColor(COLOR_FULL);
                canvas.drawPath(starPath, paint);
                // restore undoes the clip so the next star is not cut by it.
                canvas.restore();
            }
        }
    }

    /**
     * A five-pointed star with one point up, fitted in a circle of the given radius.
     */
    private void makeStarPath(float cx, float cy, float radius) {
        // The inner corners sit at 0.4 of the radius; a larger factor makes a fatter star.
        float inner = radius * 0.4f;
        starPath.reset();
        for (int k = 0; k < 10; k++) {
            float r = (k % 2 == 0) ? radius : inner;
            // The points are spaced 36 degrees apart starting straight up, which is -90 because
            // screen y grows downward. Even k are tips and odd k are inner corners.
            double angle = Math.toRadians(-90 + k * 36);
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go on to the parent.
        if (!isClickable()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The star under the finger and all before it are set; left of the first star
                // still gives one star.
                int count = (int) ((event.getX() - getPaddingLeft()) / (starSize + starPadding)) + 1;
                // Example at density 2 with no padding, where one step is 60 px: x = 130 gives 130
                // / 60 = 2, plus 1, so 3 stars.
                if (count < 1) {
                    count = 1;
                } else if (count > STAR_COUNT) {
                    count = STAR_COUNT;
                }
                // This compares a float with a whole count, so a fractional value set by setStar
                // always differs and the first touch reports even on the same star.
                if (count != star) {
                    star = count;
                    invalidate();
                    if (onRatingChangeListener != null) {
                        // Fires only on a change, which during a drag means once per new count.
                        onRatingChangeListener.onRatingChange(star);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Called on release so click listeners and accessibility see the touch as a
                    // click.
                    performClick();
                }
                break;
            default:
                break;
        }
        // Every action is consumed, including the unhandled ones, so the whole gesture stays with
        // this view.
        return true;
    }

    public interface OnRatingChangeListener {

        /**
         * 评分改变时返回当前星数
         *
         * @param ratingCount
         */
        void onRatingChange(float ratingCount);
    }
}
