/*
 * Stand-in for LitePal's org.litepal.LitePalApplication (LitePal is not served by any registry
 * here). An Application that hands itself to LitePal.initialize, so the database can be opened
 * from anywhere in the process, and offers itself as the process-wide context.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
    }
}
