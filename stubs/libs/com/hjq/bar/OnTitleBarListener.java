// Stand-in for the TitleBar library (com.hjq.bar): the click listener of a TitleBar.
package com.hjq.bar;

import android.view.View;

/**
 * Reports taps on the three parts of a TitleBar. Implementers override the ones they need.
 */
public interface OnTitleBarListener {

    default void onLeftClick(View view) {}

    default void onTitleClick(View view) {}

    default void onRightClick(View view) {}
}
