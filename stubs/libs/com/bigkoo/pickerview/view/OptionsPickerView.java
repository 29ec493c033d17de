// Stand-in for Android-PickerView (com.bigkoo.pickerview), a library no registry serves here.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-column options picker. The rows are shown by their {@code toString()}; submit reports the
 * selected row index, or -1 when there are no rows (the picker then stays open).
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel1;
    private final List<T> options1Items = new ArrayList<>();

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        wheel1 = newWheel();
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (mPickerOptions.optionsSelectChangeListener != null) {
                mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(newVal, -1, -1);
            }
        });
        setPicker(new ArrayList<>());
    }

    /** Sets the rows and selects the row given to setSelectOptions (clamped into range). */
    public void setPicker(List<T> optionsItems) {
        options1Items.clear();
        if (optionsItems != null) {
            options1Items.addAll(optionsItems);
        }
        wheel1.setDisplayedValues(null);
        if (options1Items.isEmpty()) {
            wheel1.setMinValue(0);
            wheel1.setMaxValue(0);
            wheel1.setDisplayedValues(new String[]{""});
            wheel1.setEnabled(false);
            return;
        }
        String[] labels = new String[options1Items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(options1Items.get(i));
        }
        wheel1.setMinValue(0);
        wheel1.setMaxValue(labels.length - 1);
        wheel1.setDisplayedValues(labels);
        wheel1.setEnabled(true);
        setSelectOptions(mPickerOptions.option1);
    }

    public void setSelectOptions(int option1) {
        mPickerOptions.option1 = option1;
        if (!options1Items.isEmpty()) {
            wheel1.setValue(Math.max(0, Math.min(option1, options1Items.size() - 1)));
        }
    }

    @Override
    protected void onSubmit() {
        int option1 = options1Items.isEmpty() ? -1 : wheel1.getValue();
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(option1, -1, -1, clickView);
        }
        if (option1 != -1) {
            dismiss();
        }
    }
}
