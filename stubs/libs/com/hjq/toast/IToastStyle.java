// Stand-in for the Toaster library (com.hjq.toast): the style that builds the view a toast shows.
package com.hjq.toast;

import android.content.Context;
import android.view.View;

/**
 * Builds the view of every toast. ToastUtils puts the text into the TextView with id
 * android.R.id.message, or into the view itself if it is a TextView.
 */
public interface IToastStyle<V extends View> {

    V createView(Context context);

    int getGravity();

    int getXOffset();

    int getYOffset();
}
