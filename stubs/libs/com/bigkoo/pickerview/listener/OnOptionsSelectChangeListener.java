// Stand-in for Android-PickerView (com.bigkoo.pickerview), a library no registry serves here.
package com.bigkoo.pickerview.listener;

/**
 * Called each time a wheel of an options picker settles on another row.
 */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
