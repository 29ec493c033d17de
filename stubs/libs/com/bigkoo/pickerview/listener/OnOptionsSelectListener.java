// Stand-in for Android-PickerView (com.bigkoo.pickerview), a library no registry serves here.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Called when the user confirms an options picker. Each index is the chosen row of its column,
 * or -1 when the column has no rows (this picker builds only the first column).
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
