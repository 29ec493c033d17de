// Stand-in for Cockroach (com.wanjian.cockroach), a library no registry serves here.
package com.wanjian.cockroach;

/**
 * What the app does with the exceptions {@link Cockroach} catches.
 */
public abstract class ExceptionHandler {

    /**
     * An exception escaped: thrown out of the main looper (which Cockroach keeps running) or
     * uncaught on another thread (which has ended).
     */
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    /** An exception thrown while an exception was being reported; it was swallowed. */
    protected abstract void onBandageExceptionHappened(Throwable throwable);

    /** The main looper was restarted after its first exception: the app now runs in safe mode. */
    protected abstract void onEnterSafeMode();

    /**
     * An exception came out of an activity lifecycle step, so the screen may be left black or
     * half drawn.
     */
    protected abstract void onMayBeBlackScreen(Throwable e);
}
