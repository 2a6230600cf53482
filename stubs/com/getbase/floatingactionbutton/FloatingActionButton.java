/* Stand-in for getbase FloatingActionButton (com.getbase.floatingactionbutton): the served 1.10.1 lacks
   FloatingActionsMenu.clearButton(), so the two classes are replaced; only the members this project
   calls, written from its callers. A round image button with a title. */
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

public class FloatingActionButton extends ImageButton {
    private int colorNormal = 0xFF2196F3;
    private int colorPressed = 0xFF1976D2;
    private String title;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        updateBackground();
    }

    public void setColorNormalResId(int colorNormal) {
        this.colorNormal = ContextCompat.getColor(getContext(), colorNormal);
        updateBackground();
    }

    public void setColorPressedResId(int colorPressed) {
        this.colorPressed = ContextCompat.getColor(getContext(), colorPressed);
        updateBackground();
    }

    /**
     * FloatingActionsMenu reads the title only when the button is added, so a later title leaves
     * the shown label unchanged, unlike the library.
     */
    public void setTitle(String title) {
        this.title = title;
        setContentDescription(title);
    }

    String getTitle() {
        return title;
    }

    public void setIcon(int icon) {
        setImageResource(icon);
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, circle(colorPressed));
        background.addState(new int[0], circle(colorNormal));
        setBackground(background);
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        return circle;
    }
}
