/*
 * Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal is not served by any registry
 * here): the base of every stored model. Holds the row id of a saved object (transient, so Gson
 * and Serializable subclasses ignore it) and saves, updates and deletes through
 * org.litepal.LitePalDB.
 */
package org.litepal.crud;

import android.util.Log;

import org.litepal.LitePalDB;

import java.util.List;

public class LitePalSupport {

    /** Row id of this object; 0 while it is not stored. */
    private transient long baseObjId;

    /**
     * Inserts the object, or, once it is stored, writes all its fields back to its row.
     * Returns false when SQLite refuses the row (for example a NOT NULL column left null).
     */
    public boolean save() {
        try {
            if (baseObjId > 0) {
                return LitePalDB.update(this, baseObjId) > 0;
            }
            return LitePalDB.insert(this) > 0;
        } catch (RuntimeException e) {
            Log.e("LitePal", "save " + getClass().getSimpleName() + " failed", e);
            return false;
        }
    }

    /**
     * Writes this object's fields into every row matching the conditions (conditions[0] is the
     * where-clause, the rest its arguments); inserts it when none matches.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        try {
            List<Long> ids = LitePalDB.ids(getClass(), conditions);
            if (ids.isEmpty()) {
                return LitePalDB.insert(this) > 0;
            }
            for (long id : ids) {
                LitePalDB.update(this, id);
            }
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "saveOrUpdate " + getClass().getSimpleName() + " failed", e);
            return false;
        }
    }

    /** Deletes this object's row; returns the number of rows deleted (0 when not stored). */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int n = LitePalDB.delete(getClass(), baseObjId);
        baseObjId = 0;
        return n;
    }

    /** Sets the row id this object stands for; 0 makes the next save an insert. */
    public void assignBaseObjId(long baseObjId) {
        this.baseObjId = baseObjId;
    }
}
