/* Stand-in for PickerView 4.1.9 (com.bigkoo.pickerview), not served by any registry: only the members
   this project calls, written from its callers. */
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
