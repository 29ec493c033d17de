// Stand-in for the Toaster library (com.hjq.toast): a hook that sees every toast before it shows.
package com.hjq.toast;

/**
 * Called with the text of each toast before it is shown. Returning true swallows the toast.
 */
public interface IToastInterceptor {

    boolean intercept(CharSequence text);
}
