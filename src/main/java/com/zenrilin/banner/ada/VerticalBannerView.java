/*
 * Slides through the items of a BaseBannerAdapter with two reused views: the first shows the
 * current item and the second, below it and cut off by the one-item height, holds the next. Each
 * flip moves both up by one item height; when the animation ends, the view that left is refilled
 * with the following item and appended below, so the two views swap roles. start sets the flag and
 * queues the first flip, each finished slide queues the next, and setupViews, attach and detach
 * re-queue or cancel that chain.
 */
package com.zenrilin.banner.ada;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical ticker: shows one item of its BaseBannerAdapter at a time and, once started, every few
 * seconds slides the next item up from below, going round the items.
 */
public class VerticalBannerView extends LinearLayout {

    /**
     * Wait in milliseconds before each flip, counted from start, a reset or the end of the
     * previous slide, so one full cycle takes 4000 + 800 = 4800 ms.
     */
    private static final int GAP = 4000;
    private static final int ANIM_DURATION = 800;

    private BaseBannerAdapter mAdapter;
    private View mFirstView;
    private View mSecondView;
    /**
     * Index of the item in the second view; it advances by one, modulo the item count, after each
     * flip.
     */
    private int mPosition;
    /**
     * Set by start and never cleared here; it decides whether resets, attaches and finished slides
     * queue the next flip.
     */
    private boolean mStarted;
    /**
     * The slide running now or last, kept so a reset or detach can cancel it.
     */
    private AnimatorSet mAnimator;

    private Runnable mFlip = new Runnable() {
        @Override
        public void run() {
            flip();
        }
    };

    public VerticalBannerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseBannerAdapter adapter) {
        mAdapter = adapter;
        // The adapter keeps this view so its setData can call onDataChanged.
        mAdapter.setBannerView(this);
        setupViews();
    }

    /**
     * Starts the flipping; calling it again restarts the wait before the next flip.
     */
    public void start() {
        mStarted = true;
        // Removing first keeps a single pending flip, so repeated calls do not make the banner
        // flip faster.
        removeCallbacks(mFlip);
        postDelayed(mFlip, GAP);
    }

    void onDataChanged() {
        setupViews();
    }

    @SuppressWarnings("unchecked")
    private void setupViews() {
        if (mAnimator != null) {
            // Cancelling makes Animator call onAnimationCancel and then onAnimationEnd; the
            // listener's flag skips the swap, so old views are not added back after
            // removeAllViews.
            mAnimator.cancel();
        }
        if (mStarted) {
            // A cancelled slide queues no next flip, so the chain is restarted here when started.
            removeCallbacks(mFlip);
            postDelayed(mFlip, GAP);
        }
        removeAllViews();
        mFirstView = null;
        mSecondView = null;
        mPosition = 0;
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        mFirstView = mAdapter.getView(this);
        // With items A, B, C: the first view shows A, the second B and mPosition is 1; after one
        // flip the old first view gets C (position 2) and goes below, and the next flip brings A
        // back at position 0.
        mAdapter.setItem(mFirstView, mAdapter.getItem(0));
        addView(mFirstView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // With one item there is no second view and flip returns at once without queueing again,
        // so the single item stays still until new data arrives.
        if (mAdapter.getCount() > 1) {
            mSecondView = mAdapter.getView(this);
            mAdapter.setItem(mSecondView, mAdapter.getItem(1));
            addView(mSecondView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mPosition = 1;
        }
    }

    private void flip() {
        if (mSecondView == null) {
            return;
        }
        // After layout the first view's height equals the item height set in onMeasure, so moving
        // by -height takes it out of the banner and puts the second view exactly in its place.
        int height = mFirstView.getHeight();
        ObjectAnimator firstUp = ObjectAnimator.ofFloat(mFirstView, "translationY", 0, -height);
        ObjectAnimator secondUp = ObjectAnimator.ofFloat(mSecondView, "translationY", 0, -height);
        mAnimator = new AnimatorSet();
        mAnimator.playTogether(firstUp, secondUp);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // The item that moved out goes below and takes the next item.
                View shown = mSecondView;
                View out = mFirstView;
                // Translations go back to 0 because the new child order now gives the new
                // positions.
                shown.setTranslationY(0);
                out.setTranslationY(0);
                removeView(out);
                // The modulo wraps from the last item back to index 0.
                mPosition = (mPosition + 1) % mAdapter.getCount();
                mAdapter.setItem(out, mAdapter.getItem(mPosition));
                addView(out);
                mFirstView = shown;
                mSecondView = out;
                if (mStarted) {
                    postDelayed(mFlip, GAP);
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 0) {
            return;
        }
        // The banner is one item high; the item below it stays hidden until it slides up.
        int itemHeight;
        // An exact height wins, minus padding; otherwise the first child's measured height makes
        // the banner one item high.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            itemHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        } else {
            itemHeight = getChildAt(0).getMeasuredHeight();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is re-measured to the same exact height, so both views are one item high
            // and the slide distance matches.
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(getMeasuredWidth(),
                resolveSize(itemHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) {
            removeCallbacks(mFlip);
            postDelayed(mFlip, GAP);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the chain while off screen; onAttachedToWindow queues it again if started.
        removeCallbacks(mFlip);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
