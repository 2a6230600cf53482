/*
 * Wraps a floating actions menu inflated from a layout, and lets callers add, clear and collapse
 * its action buttons. Each constructor stores the context and calls init, which finds the menu
 * that the other methods use. Buttons added here close the menu when clicked. A touch on this view
 * while the menu is open closes it instead of passing the touch on.
 */
package com.zenrilin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zenrilin.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class PopButtonView extends RelativeLayout {
    private Context context;
    private FloatingActionsMenu menuMultipleActions;

    public PopButtonView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public PopButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    public PopButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout as its children, so the lookup
        // below searches them.
        inflate(context, R.layout.view_pop_button,this);
        menuMultipleActions = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
    }

    /**
     * colorNormal and colorPressed are color resource IDs and resId is a drawable resource ID. The
     * button is appended to the menu and returned. Setting another click listener on it replaces
     * the collapse listener below.
     */
    public FloatingActionButton addButton(String title, int resId,int colorNormal,int colorPressed){
        FloatingActionButton action = new FloatingActionButton(getContext());
        action.setColorNormalResId(colorNormal);
        action.setColorPressedResId(colorPressed);
        action.setTitle(title);
        action.setIcon(resId);
        action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuMultipleActions.collapse();
            }
        });

        menuMultipleActions.addButton(action);
        return action;
    }

    public void clearButton(){
        if(menuMultipleActions!=null){
        menuMultipleActions.clearButton();}
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true consumes the touch while the menu is open, so a tap outside the buttons
        // only closes the menu.
        if(menuMultipleActions.isExpanded()){
            menuMultipleActions.collapse();
        return  true;}else
            return super.onTouchEvent(ev);


    }
    public void collapse(){
        if(menuMultipleActions.isExpanded()){
            menuMultipleActions.collapse();
            }
    }
}
