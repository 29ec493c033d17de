/*
 * Stand-in for LitePal's org.litepal.tablemanager.callback.DatabaseListener (LitePal is not
 * served by any registry here). Called by org.litepal.LitePalDB when the database file is first
 * created or opened with a higher version than it was written with.
 */
package org.litepal.tablemanager.callback;

public interface DatabaseListener {

    void onCreate();

    void onUpgrade(int oldVersion, int newVersion);
}
