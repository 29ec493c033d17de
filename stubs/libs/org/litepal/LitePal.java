/*
 * Stand-in for LitePal's static entry point org.litepal.LitePal (LitePal is not served by any
 * registry here). Only the calls the app makes: initialize, registerDatabaseListener, where(...)
 * chains, findAll and deleteAll. The work is done on SQLite by org.litepal.LitePalDB.
 */
package org.litepal;

import android.content.Context;

import org.litepal.tablemanager.callback.DatabaseListener;

import java.util.List;

public class LitePal {

    /** Reads assets/litepal.xml; the database itself opens on first use. */
    public static void initialize(Context context) {
        LitePalDB.init(context);
    }

    public static void registerDatabaseListener(DatabaseListener listener) {
        LitePalDB.setListener(listener);
    }

    /**
     * conditions[0] is an SQL where-clause with "?" placeholders, the rest are its arguments,
     * e.g. where("userId=? and net=?", id, net).
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Every row of the model's table, in insertion (id) order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return LitePalDB.find(modelClass, null, null, -1);
    }

    /** Deletes the rows matching the conditions (all rows without conditions); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalDB.deleteAll(modelClass, conditions);
    }
}
