// Stand-in for Android-PickerView (com.bigkoo.pickerview), a library no registry serves here.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Called when the user confirms a time picker, with the chosen date and the view passed to
 * {@code show(View)} (null for {@code show()}).
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
