/*
 * Timber debug tree that tags each log line with the source file and line number of the logging
 * call.
 */
package com.obmevo.wallet.other;

import android.os.Build;

import timber.log.Timber;

public final class DebugLoggerTree extends Timber.DebugTree {

    private static final int MAX_TAG_LENGTH = 23;

    @Override protected String createStackElementTag(StackTraceElement element) {
        // Add log statements line number to the tag
        // Eg. (MainViewModel:25)
        String tag = "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
        // Before Android O, log tags are limited to 23 characters, so "(MainViewModel.java:125)",
        // which has 24, becomes "(MainViewModel.java:12".
        if (tag.length() > MAX_TAG_LENGTH && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            tag = tag.substring(0, MAX_TAG_LENGTH);
        }
        return tag;
    }
}
