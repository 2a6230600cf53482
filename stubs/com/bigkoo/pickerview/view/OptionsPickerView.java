/* Stand-in for PickerView 4.1.9 (com.bigkoo.pickerview), not served by any registry: only the members
   this project calls, written from its callers. Up to three wheels, linked (setPicker) or independent
   (setNPicker). */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private boolean linked;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker != wheel3) {
                    refreshLinked(picker == wheel1);
                }
                if (OptionsPickerView.this.options.optionsSelectChangeListener != null) {
                    OptionsPickerView.this.options.optionsSelectChangeListener.onOptionsSelectChanged(
                            wheel1.getValue(), wheel2.getValue(), wheel3.getValue());
                }
            }
        };
        wheel1.setOnValueChangedListener(change);
        wheel2.setOnValueChangedListener(change);
        wheel3.setOnValueChangedListener(change);
        setWheelItems(wheel1, null);
        setWheelItems(wheel2, null);
        setWheelItems(wheel3, null);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        linked = true;
        items2 = options2Items;
        items3 = options3Items;
        setWheelItems(wheel1, options1Items);
        refreshLinked(true);
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        linked = false;
        setWheelItems(wheel1, options1Items);
        setWheelItems(wheel2, options2Items);
        setWheelItems(wheel3, options3Items);
    }

    public void setSelectOptions(int option1) {
        wheel1.setValue(option1);
        refreshLinked(true);
    }

    /** Fills the lower wheels from the choice above; fromFirst refreshes the second wheel too. */
    private void refreshLinked(boolean fromFirst) {
        if (!linked) {
            return;
        }
        int i1 = wheel1.getValue();
        if (fromFirst) {
            setWheelItems(wheel2, items2 == null ? null : i1 < items2.size() ? items2.get(i1) : Collections.emptyList());
        }
        int i2 = wheel2.getValue();
        List<?> third = null;
        if (items3 != null) {
            third = i1 < items3.size() && i2 < items3.get(i1).size() ? items3.get(i1).get(i2) : Collections.emptyList();
        }
        setWheelItems(wheel3, third);
    }

    @Override
    protected void onSubmit(View clickView) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), clickView);
        }
    }
}
