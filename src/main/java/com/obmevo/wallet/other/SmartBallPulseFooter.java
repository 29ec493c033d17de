/*
 * Gives the pulsing-ball load-more footer an app class name, adding only the two constructors.
 */
package com.obmevo.wallet.other;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.BallPulseFooter;

/**
 * The app's load-more footer: SmartRefreshLayout's three pulsing balls.
 */
public class SmartBallPulseFooter extends BallPulseFooter {

    public SmartBallPulseFooter(Context context) {
        super(context);
    }

    /**
     * Android calls the Context-and-AttributeSet constructor when the view is declared in an XML
     * layout.
     */
    public SmartBallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
