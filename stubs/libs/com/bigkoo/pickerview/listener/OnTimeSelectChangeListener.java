// Stand-in for Android-PickerView (com.bigkoo.pickerview), a library no registry serves here.
package com.bigkoo.pickerview.listener;

import java.util.Date;

/**
 * Called each time a wheel of a time picker settles on another value, with the date the wheels
 * now show.
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
