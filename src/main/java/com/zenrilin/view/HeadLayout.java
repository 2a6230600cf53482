/*
 * A reusable title bar. Both constructors inflate R.layout.headlayout into this LinearLayout and
 * keep its child views in public fields. The helper methods act on those fields to set the title
 * text or image, show or hide the left and right buttons, set their images and attach click
 * listeners. goBack wires both back targets to finish the given Activity, and setLeftOnclicker
 * attaches a caller's listener to the same two targets.
 */
package com.zenrilin.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilin.R;

public class HeadLayout extends LinearLayout {

    public ImageButton ibtn_left;

    public ImageButton ibtn_right;
    public ImageButton ibtn_right_2;

    public TextView tv_title;
    public TextView mTextView_right;
    public TextView mTextView_right02;
    public ImageView mImageView;

    public RelativeLayout mRelativeLayout;

    public HeadLayout(Context context) {
        super(context);
        init();
    }

    public HeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Every helper dereferences these fields, so this must run first. findViewById returns null
     * for an id missing from the inflated layout, and a cast fails if a view has another type.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.headlayout, this);
        ibtn_left = (ImageButton) findViewById(R.id.ibtn_left);
        ibtn_right = (ImageButton) findViewById(R.id.ibtn_right);
        ibtn_right_2 = (ImageButton) findViewById(R.id.ibtn_right_2);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mTextView_right = (TextView) findViewById(R.id.mTextView_right);
        mTextView_right02 = (TextView) findViewById(R.id.mTextView_right02);
        mImageView = (ImageView) findViewById(R.id.mImageView);

        mRelativeLayout = (RelativeLayout) findViewById(R.id.mRelativeLayout);

    }


 

    public TextView getmTextView_right() {
        return mTextView_right;
    }

    public TextView getmTextView_right02() {
        return mTextView_right02;
    }

    /**
     * Only replaces the reference that the helpers use; the view already in the layout is not
     * swapped.
     */
    public void setmTextView_right(TextView mTextView_right) {
        this.mTextView_right = mTextView_right;
    }

    public void setmTextView_right02(TextView mTextView_right02) {
        this.mTextView_right02 = mTextView_right02;
    }

    public RelativeLayout getmRelativeLayout() {
        return mRelativeLayout;
    }

    public void setmRelativeLayout(RelativeLayout mRelativeLayout) {
        this.mRelativeLayout = mRelativeLayout;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public void setTv_title(TextView tv_title) {
        this.tv_title = tv_title;
    }

    /**
     * 修改右边文本信息
     */
    public void setRText(CharSequence text) {
        // Also makes the text visible, so the caller needs no separate show call.
        mTextView_right.setText(text);
        mTextView_right.setVisibility(VISIBLE);
    }

    /**
     * 修改右边文本信息
     */
    public void setRText02(CharSequence text) {
        mTextView_right02.setText(text);
        mTextView_right02.setVisibility(VISIBLE);
    }

    /**
     * 显示左边按钮，点击返回时关闭当前Activity
     */
    public void goBack(final Activity act) {
        // Both the back container and the left button get a listener, so a tap on either finishes
        // act. A later goBack or setLeftOnclicker replaces both, since a view holds one click
        // listener.
        setLeftShow();
        findViewById(R.id.mLinearLayout_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                act.finish();
            }
        });
        findViewById(R.id.ibtn_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                act.finish();
            }
        });
    }

    /**
     * 显示左边按钮并设置返回点击事件
     */
    public void setLeftOnclicker(final OnClickListener onClick) {
        setLeftShow();
        ibtn_left.setOnClickListener(onClick);
        findViewById(R.id.mLinearLayout_back).setOnClickListener(onClick);
    }

    /**
     * 右边按钮和右边文本点击事件
     */
    public void setRightOnclicker(final OnClickListener onClick) {
        ibtn_right.setOnClickListener(onClick);
        mTextView_right.setOnClickListener(onClick);
    }

    /**
     * 右边按钮和右边第二个文本点击事件
     */
    public void setRightOnclicker02(final OnClickListener onClick) {
        // Also sets ibtn_right's listener, so after setRightOnclicker the right button keeps
        // whichever handler was set last.
        ibtn_right.setOnClickListener(onClick);
        mTextView_right02.setOnClickListener(onClick);
    }

    /**
     * 右边第二个按钮点击事件
     */
    public void setRight2Onclicker(final OnClickListener onClick) {
        ibtn_right_2.setOnClickListener(onClick);
    }

    /**
     * 设置中间标题
     */
    public void setTitle(String text) {
        tv_title.setText(text);
    }

    /**
     * 设置中间标题图片
     */
    public void setTitleRes(int resId) {
        // Swaps the text title for an image: GONE frees the text view's space, and the resource
        // becomes mImageView's background. A later setTitle changes text that stays hidden.
        tv_title.setVisibility(GONE);
        mImageView.setVisibility(VISIBLE);
        mImageView.setBackgroundResource(resId);
    }

    /**
     * 设置 左边按钮不显示
     */
    public void setLeftGone() {
        // GONE rather than INVISIBLE, so the button takes no space in the bar.
        ibtn_left.setVisibility(GONE);
    }

    /**
     * 设置 左边按钮显示
     */
    public void setLeftShow() {
        ibtn_left.setVisibility(VISIBLE);
    }

    /**
     * 设置 右边按钮不显示
     */
    public void setRightGone() {
        ibtn_right.setVisibility(GONE);
    }

    /**
     * 设置 右边按钮显示
     */
    public void setRightShow() {
        ibtn_right.setVisibility(VISIBLE);
    }

    /**
     * 设置 右边第二个按钮显示
     */
    public void setRight2Show() {
        ibtn_right_2.setVisibility(VISIBLE);
    }


    /**
     * 设置左边按钮背景
     */
    public void setLeftBackground(int resid) {
        // Unlike the right buttons, which use setImageResource, this replaces the left button's
        // background, then shows it.
        ibtn_left.setBackgroundResource(resid);
        setLeftShow();
    }

    /**
     * 设置右边按钮图片
     */
    public void setRightBacgroud(int resid) {
        ibtn_right.setImageResource(resid);
        setRightShow();
    }

    /**
     * 设置右边第二个按钮图片
     */
    public void setRight2Bacgroud(int resid) {
        ibtn_right_2.setImageResource(resid);
        setRight2Show();
    }

    public void setBg(int resId) {
        // The background goes on mRelativeLayout, not on this LinearLayout itself.
        mRelativeLayout.setBackgroundResource(resId);
    }

}
