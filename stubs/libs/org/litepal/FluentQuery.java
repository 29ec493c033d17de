/*
 * Stand-in for LitePal's org.litepal.FluentQuery (LitePal is not served by any registry here):
 * the chain returned by LitePal.where(...). order() takes an SQL order-by text such as
 * "balance desc"; without it rows come in id order.
 */
package org.litepal;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;
    private String order;
    private int limit = -1;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalDB.find(modelClass, conditions, order, limit);
    }

    /** The first matching row, or null when none matches. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePalDB.find(modelClass, conditions, order, 1);
        return list.isEmpty() ? null : list.get(0);
    }
}
