/* Stand-in for PickerView 4.1.9 (com.bigkoo.pickerview), not served by any registry: only the members
   this project calls, written from its callers. */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Given the view inflated from the layout passed to setLayoutRes. */
public interface CustomListener {
    void customLayout(View v);
}
