/*
 * Part of the stand-in for LitePal (org.litepal), which no registry serves here. This class is
 * the stand-in's engine: it reads assets/litepal.xml, opens the SQLite database through
 * android.database.sqlite, keeps one table per model class (table name = lower-case simple class
 * name, one column per non-static, non-transient field of a supported type, plus "id" INTEGER
 * PRIMARY KEY AUTOINCREMENT), adds columns that a newer model declares, and maps rows to model
 * objects and back. Values always travel as bound parameters.
 */
package org.litepal;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.util.Xml;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;
import org.litepal.tablemanager.callback.DatabaseListener;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class LitePalDB {

    private static final String TAG = "LitePal";
    private static final String ID = "id";

    private static Context context;
    private static DatabaseListener listener;
    private static Helper helper;
    private static String dbName = "litepal";
    private static int dbVersion = 1;
    private static final List<String> mappings = new ArrayList<>();
    /** Tables whose schema has been checked against the model in the open database. */
    private static final Set<String> synced = new HashSet<>();
    private static final Map<Class<?>, Table> tables = new HashMap<>();

    private LitePalDB() {
    }

    static synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app == context) {
            return;
        }
        // A new application context (a new process run, or a new test) gets its own database.
        if (helper != null) {
            helper.close();
            helper = null;
        }
        synced.clear();
        context = app;
        readConfig(app.getAssets());
    }

    static synchronized void setListener(DatabaseListener l) {
        listener = l;
    }

    private static void readConfig(AssetManager assets) {
        mappings.clear();
        dbName = "litepal";
        dbVersion = 1;
        try (InputStream in = assets.open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("dbname".equals(tag)) {
                    dbName = parser.getAttributeValue(null, "value");
                } else if ("version".equals(tag)) {
                    dbVersion = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(tag)) {
                    mappings.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "assets/litepal.xml not read, tables are created on first use", e);
        }
        if (dbName.endsWith(".db")) {
            dbName = dbName.substring(0, dbName.length() - 3);
        }
    }

    static synchronized SQLiteDatabase db() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (helper == null) {
            helper = new Helper(context, dbName + ".db", dbVersion);
        }
        return helper.getWritableDatabase();
    }

    private static final class Helper extends SQLiteOpenHelper {

        Helper(Context ctx, String name, int version) {
            super(ctx, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            syncMapped(db);
            if (listener != null) {
                listener.onCreate();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            syncMapped(db);
            if (listener != null) {
                listener.onUpgrade(oldVersion, newVersion);
            }
        }

        /**
         * Unlike LitePal, which changes the schema only when the version in litepal.xml rises,
         * this stub creates tables and adds missing columns on every open and on a model's first
         * use. It never drops or retypes columns that a model no longer declares, which LitePal
         * does on an upgrade.
         */
        @Override
        public void onOpen(SQLiteDatabase db) {
            syncMapped(db);
        }
    }

    private static void syncMapped(SQLiteDatabase db) {
        for (String name : mappings) {
            try {
                syncSchema(db, table(Class.forName(name)));
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "litepal.xml lists a missing class " + name);
            }
        }
    }

    // ---------------------------------------------------------------- model metadata

    static final class Col {
        final String name;
        final Field field;
        final String type;
        final String defaultValue;
        final boolean notNull;

        Col(String name, Field field, String type, String defaultValue, boolean notNull) {
            this.name = name;
            this.field = field;
            this.type = type;
            this.defaultValue = defaultValue;
            this.notNull = notNull;
        }
    }

    static final class Table {
        final String name;
        /** Columns by lower-case name, in declaration order. */
        final Map<String, Col> cols = new LinkedHashMap<>();
        /** A model field named id or _id mirrors the row id instead of being a column. */
        Field idField;

        Table(String name) {
            this.name = name;
        }
    }

    static synchronized Table table(Class<?> type) {
        Table t = tables.get(type);
        if (t != null) {
            return t;
        }
        t = new Table(type.getSimpleName().toLowerCase(Locale.ROOT));
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                String sqlType = sqlType(f.getType());
                if (sqlType == null) {
                    continue;
                }
                f.setAccessible(true);
                String name = f.getName().toLowerCase(Locale.ROOT);
                if (ID.equals(name) || "_id".equals(name)) {
                    if ("INTEGER".equals(sqlType) && f.getType() != boolean.class && f.getType() != Boolean.class
                            && f.getType() != Date.class) {
                        t.idField = f;
                    }
                    continue;
                }
                // This stub reads only defaultValue and nullable from @Column, unlike LitePal,
                // which also honours unique and ignore, so an ignored field still becomes a column
                // here.
                Column ann = f.getAnnotation(Column.class);
                String def = ann == null ? "" : ann.defaultValue();
                boolean notNull = ann != null && !ann.nullable();
                t.cols.put(name, new Col(name, f, sqlType, def, notNull));
            }
        }
        tables.put(type, t);
        return t;
    }

    private static String sqlType(Class<?> c) {
        if (c == String.class) {
            return "TEXT";
        }
        if (c == int.class || c == Integer.class || c == long.class || c == Long.class
                || c == short.class || c == Short.class || c == byte.class || c == Byte.class
                || c == boolean.class || c == Boolean.class || c == Date.class) {
            return "INTEGER";
        }
        if (c == double.class || c == Double.class || c == float.class || c == Float.class) {
            return "REAL";
        }
        // Fields of any other type get no column in this stub, unlike LitePal, which stores char
        // as text, byte[] as a blob, and fields holding other models or lists of them as
        // associations.
        return null;
    }

    private static String q(String identifier) {
        return "\"" + identifier + "\"";
    }

    private static String literal(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    /** Creates the table if needed and adds the columns the model has and the table lacks. */
    private static void syncSchema(SQLiteDatabase db, Table t) {
        synchronized (LitePalDB.class) {
            if (synced.contains(t.name)) {
                return;
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(t.name))
                    .append(" (").append(q(ID)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Col c : t.cols.values()) {
                sql.append(", ").append(columnDef(c, false));
            }
            db.execSQL(sql.append(")").toString());
            Set<String> existing = new HashSet<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + q(t.name) + ")", null)) {
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(nameIndex).toLowerCase(Locale.ROOT));
                }
            }
            for (Col c : t.cols.values()) {
                if (!existing.contains(c.name)) {
                    db.execSQL("ALTER TABLE " + q(t.name) + " ADD COLUMN " + columnDef(c, true));
                }
            }
            synced.add(t.name);
        }
    }

    private static String columnDef(Col c, boolean alter) {
        StringBuilder def = new StringBuilder(q(c.name)).append(' ').append(c.type);
        boolean hasDefault = c.defaultValue != null && !c.defaultValue.isEmpty();
        if (hasDefault) {
            def.append(" DEFAULT ").append(literal(c.defaultValue));
        }
        // SQLite only adds a NOT NULL column to an existing table when it has a default.
        if (c.notNull && (!alter || hasDefault)) {
            def.append(" NOT NULL");
        }
        return def.toString();
    }

    /** The table of this model, created or brought up to date in the open database. */
    private static Table ready(SQLiteDatabase db, Class<?> type) {
        Table t = table(type);
        syncSchema(db, t);
        return t;
    }

    // ---------------------------------------------------------------- statements

    private static String where(String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null
                || conditions[0].trim().isEmpty()) {
            return "";
        }
        return " WHERE " + conditions[0];
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    static <T> List<T> find(Class<T> type, String[] conditions, String order, int limit) {
        SQLiteDatabase db = db();
        Table t = ready(db, type);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(q(t.name)).append(where(conditions));
        sql.append(" ORDER BY ").append(order == null || order.trim().isEmpty() ? q(ID) : order);
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql.toString(), args(conditions))) {
            while (cursor.moveToNext()) {
                result.add(read(type, t, cursor));
            }
        }
        return result;
    }

    static int deleteAll(Class<?> type, String[] conditions) {
        SQLiteDatabase db = db();
        Table t = ready(db, type);
        SQLiteStatement st = db.compileStatement("DELETE FROM " + q(t.name) + where(conditions));
        try {
            bindArgs(st, args(conditions));
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    /** Row ids matching the conditions, in id order. */
    public static List<Long> ids(Class<?> type, String[] conditions) {
        SQLiteDatabase db = db();
        Table t = ready(db, type);
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT " + q(ID) + " FROM " + q(t.name) + where(conditions)
                + " ORDER BY " + q(ID), args(conditions))) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }

    /** Inserts the model's non-null values (null ones take the column default); returns the row id or -1. */
    public static long insert(LitePalSupport model) {
        SQLiteDatabase db = db();
        Table t = ready(db, model.getClass());
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Col c : t.cols.values()) {
            Object v = value(model, c);
            if (v != null) {
                names.add(q(c.name));
                values.add(v);
            }
        }
        String sql;
        if (names.isEmpty()) {
            sql = "INSERT INTO " + q(t.name) + " DEFAULT VALUES";
        } else {
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < names.size(); i++) {
                marks.append(i == 0 ? "?" : ",?");
            }
            sql = "INSERT INTO " + q(t.name) + " (" + String.join(",", names) + ") VALUES (" + marks + ")";
        }
        SQLiteStatement st = db.compileStatement(sql);
        try {
            bindValues(st, values);
            long id = st.executeInsert();
            if (id > 0) {
                setId(model, t, id);
            }
            return id;
        } finally {
            st.close();
        }
    }

    /** Writes every column of the model into row {@code id}; returns the number of rows changed. */
    public static int update(LitePalSupport model, long id) {
        SQLiteDatabase db = db();
        Table t = ready(db, model.getClass());
        // Unlike LitePal's update(id), which leaves out fields that hold their type's default
        // value unless setToDefault names them, this writes every column, so zeros, false and
        // nulls are stored too. A null goes out only for a NOT NULL column.
        StringBuilder sql = new StringBuilder("UPDATE ").append(q(t.name)).append(" SET ");
        List<Object> values = new ArrayList<>();
        boolean first = true;
        for (Col c : t.cols.values()) {
            Object v = value(model, c);
            if (v == null && c.notNull) {
                continue;
            }
            sql.append(first ? "" : ", ").append(q(c.name)).append(" = ?");
            values.add(v);
            first = false;
        }
        if (first) {
            return 0;
        }
        sql.append(" WHERE ").append(q(ID)).append(" = ?");
        values.add(id);
        SQLiteStatement st = db.compileStatement(sql.toString());
        try {
            bindValues(st, values);
            int n = st.executeUpdateDelete();
            if (n > 0) {
                setId(model, t, id);
            }
            return n;
        } finally {
            st.close();
        }
    }

    public static int delete(Class<?> type, long id) {
        return deleteAll(type, new String[]{q(ID) + " = ?", String.valueOf(id)});
    }

    private static void bindArgs(SQLiteStatement st, String[] args) {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                st.bindNull(i + 1);
            } else {
                st.bindString(i + 1, args[i]);
            }
        }
    }

    private static void bindValues(SQLiteStatement st, List<Object> values) {
        for (int i = 0; i < values.size(); i++) {
            Object v = values.get(i);
            if (v == null) {
                st.bindNull(i + 1);
            } else if (v instanceof Long) {
                st.bindLong(i + 1, (Long) v);
            } else if (v instanceof Double) {
                st.bindDouble(i + 1, (Double) v);
            } else {
                st.bindString(i + 1, v.toString());
            }
        }
    }

    /** The field's value as it is stored: String, Long or Double, or null. */
    private static Object value(Object model, Col c) {
        Object v;
        try {
            v = c.field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (v == null) {
            return null;
        }
        if (v instanceof String) {
            return v;
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1L : 0L;
        }
        if (v instanceof Date) {
            return ((Date) v).getTime();
        }
        if (v instanceof Double || v instanceof Float) {
            return ((Number) v).doubleValue();
        }
        return ((Number) v).longValue();
    }

    private static void setId(LitePalSupport model, Table t, long id) {
        model.assignBaseObjId(id);
        if (t.idField == null) {
            return;
        }
        try {
            Class<?> c = t.idField.getType();
            if (c == int.class || c == Integer.class) {
                t.idField.set(model, (int) id);
            } else if (c == long.class || c == Long.class) {
                t.idField.set(model, id);
            } else if (c == short.class || c == Short.class) {
                t.idField.set(model, (short) id);
            } else if (c == byte.class || c == Byte.class) {
                t.idField.set(model, (byte) id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T read(Class<T> type, Table t, Cursor cursor) {
        T model;
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            model = ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(type.getName() + " needs a no-argument constructor", e);
        }
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String name = cursor.getColumnName(i).toLowerCase(Locale.ROOT);
            if (ID.equals(name)) {
                setId((LitePalSupport) model, t, cursor.getLong(i));
                continue;
            }
            Col c = t.cols.get(name);
            if (c == null || cursor.isNull(i)) {
                continue;
            }
            try {
                c.field.set(model, cell(cursor, i, c.field.getType()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return model;
    }

    private static Object cell(Cursor cursor, int i, Class<?> c) {
        if (c == String.class) {
            return cursor.getString(i);
        }
        if (c == int.class || c == Integer.class) {
            return cursor.getInt(i);
        }
        if (c == long.class || c == Long.class) {
            return cursor.getLong(i);
        }
        if (c == short.class || c == Short.class) {
            return cursor.getShort(i);
        }
        if (c == byte.class || c == Byte.class) {
            return (byte) cursor.getInt(i);
        }
        if (c == boolean.class || c == Boolean.class) {
            return cursor.getInt(i) != 0;
        }
        if (c == double.class || c == Double.class) {
            return cursor.getDouble(i);
        }
        if (c == float.class || c == Float.class) {
            return cursor.getFloat(i);
        }
        return new Date(cursor.getLong(i));
    }
}
