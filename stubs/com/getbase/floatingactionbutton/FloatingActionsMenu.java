/* Stand-in for getbase FloatingActionButton (com.getbase.floatingactionbutton): the served 1.10.1 lacks
   FloatingActionsMenu.clearButton(), so the two classes are replaced; only the members this project
   calls, written from its callers. A "+" button that expands to show the added buttons,
   each with its title beside it, and collapses again. */
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FloatingActionsMenu extends LinearLayout {
    private final FloatingActionButton mainButton;
    private boolean expanded;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        mainButton = new FloatingActionButton(context);
        mainButton.setImageResource(android.R.drawable.ic_input_add);
        mainButton.setContentDescription("+");
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
        addView(mainButton);
    }

    /** Adds the button, with its title beside it, above the "+" button. */
    public void addButton(FloatingActionButton button) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        if (button.getTitle() != null) {
            TextView label = new TextView(getContext());
            label.setText(button.getTitle());
            label.setPadding(0, 0, (int) (8 * getResources().getDisplayMetrics().density), 0);
            row.addView(label);
        }
        row.addView(button);
        row.setVisibility(expanded ? VISIBLE : GONE);
        addView(row, getChildCount() - 1);
    }

    /** Removes every added button. */
    public void clearButton() {
        while (getChildCount() > 1) {
            removeViewAt(0);
        }
    }

    private void expand() {
        expanded = true;
        setRowsVisibility(VISIBLE);
    }

    /**
     * Rows show and hide at once here; the library animates them and turns the plus icon.
     */
    public void collapse() {
        expanded = false;
        setRowsVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void setRowsVisibility(int visibility) {
        for (int i = 0; i < getChildCount() - 1; i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }
}
