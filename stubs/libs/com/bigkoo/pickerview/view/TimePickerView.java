// Stand-in for Android-PickerView (com.bigkoo.pickerview), a library no registry serves here.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date/time picker: wheels for year (1900-2100), month, day, hours, minutes and seconds, the
 * ones set by setType shown. It opens on the current time; submit reports the date the wheels
 * show and closes.
 */
public class TimePickerView extends BasePickerView {

    /**
     * Years are fixed to 1900–2100 in this stub. The library uses the same default range, but a
     * range set on its builder with setRangDate limits the wheels, and this stub never reads such
     * a range.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final NumberPicker wvYear;
    private final NumberPicker wvMonth;
    private final NumberPicker wvDay;
    private final NumberPicker wvHours;
    private final NumberPicker wvMinutes;
    private final NumberPicker wvSeconds;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        NumberPicker.Formatter twoDigits = value -> String.format(Locale.US, "%02d", value);
        wvYear = wheel(START_YEAR, END_YEAR, null, 0);
        wvMonth = wheel(1, 12, twoDigits, 1);
        wvDay = wheel(1, 31, twoDigits, 2);
        wvHours = wheel(0, 23, twoDigits, 3);
        wvMinutes = wheel(0, 59, twoDigits, 4);
        wvSeconds = wheel(0, 59, twoDigits, 5);
        setDate(Calendar.getInstance());
    }

    private NumberPicker wheel(int min, int max, NumberPicker.Formatter formatter, int typeIndex) {
        NumberPicker wheel = newWheel();
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        if (formatter != null) {
            wheel.setFormatter(formatter);
        }
        boolean[] type = mPickerOptions.type;
        boolean shown = type == null || (typeIndex < type.length && type[typeIndex]);
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (picker == wvYear || picker == wvMonth) {
                updateDayRange();
            }
            if (mPickerOptions.timeSelectChangeListener != null) {
                mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(getDate());
            }
        });
        return wheel;
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(wvYear.getValue(), wvMonth.getValue() - 1, 1);
        wvDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Moves the wheels to the given time. */
    public void setDate(Calendar date) {
        int year = Math.max(START_YEAR, Math.min(END_YEAR, date.get(Calendar.YEAR)));
        wvYear.setValue(year);
        wvMonth.setValue(date.get(Calendar.MONTH) + 1);
        updateDayRange();
        wvDay.setValue(date.get(Calendar.DAY_OF_MONTH));
        wvHours.setValue(date.get(Calendar.HOUR_OF_DAY));
        wvMinutes.setValue(date.get(Calendar.MINUTE));
        wvSeconds.setValue(date.get(Calendar.SECOND));
    }

    /** The date the wheels show. */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(wvYear.getValue(), wvMonth.getValue() - 1, wvDay.getValue(),
                wvHours.getValue(), wvMinutes.getValue(), wvSeconds.getValue());
        return calendar.getTime();
    }

    @Override
    protected void onSubmit() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(getDate(), clickView);
        }
        dismiss();
    }
}
