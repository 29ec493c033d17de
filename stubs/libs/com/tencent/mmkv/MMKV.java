/*
 * Stand-in for Tencent MMKV (com.tencent.mmkv.MMKV). The served artifact works only through its
 * native library, which this host cannot load, so this key-value store keeps each MMKV id in its
 * own SharedPreferences file ("mmkv.<id>"). Only the members the app calls. Values keep the
 * type they were encoded with; a decode of another number type converts, and a missing or
 * unreadable value gives the default.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    private static final String DEFAULT_ID = "mmkv.default";
    private static Context context;

    private final String id;

    private MMKV(String id) {
        this.id = id;
    }

    /** Must run before the first read or write; returns the directory the stores live in. */
    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return context.getFilesDir().getParent() + "/shared_prefs";
    }

    public static MMKV defaultMMKV() {
        return new MMKV(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String mmapID) {
        return new MMKV(mmapID);
    }

    /**
     * Looked up on every call, so an instance kept in a static field follows the current
     * application (each Robolectric test has its own).
     */
    private SharedPreferences prefs() {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        String name = DEFAULT_ID.equals(id) ? id : "mmkv." + id;
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private Object raw(String key) {
        return key == null ? null : prefs().getAll().get(key);
    }

    public boolean encode(String key, String value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
        return true;
    }

    public boolean encode(String key, int value) {
        prefs().edit().putInt(key, value).apply();
        return true;
    }

    public boolean encode(String key, long value) {
        prefs().edit().putLong(key, value).apply();
        return true;
    }

    public boolean encode(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
        return true;
    }

    /** SharedPreferences has no double, so it is kept as its exact decimal text. */
    public boolean encode(String key, double value) {
        prefs().edit().putString(key, Double.toString(value)).apply();
        return true;
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        Object v = raw(key);
        if (v instanceof String) {
            return (String) v;
        }
        return v == null ? defaultValue : String.valueOf(v);
    }

    public int decodeInt(String key, int defaultValue) {
        Number n = number(raw(key));
        return n == null ? defaultValue : n.intValue();
    }

    public long decodeLong(String key, long defaultValue) {
        Number n = number(raw(key));
        return n == null ? defaultValue : n.longValue();
    }

    public double decodeDouble(String key, double defaultValue) {
        Number n = number(raw(key));
        return n == null ? defaultValue : n.doubleValue();
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object v = raw(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).longValue() != 0;
        }
        if (v instanceof String) {
            String s = ((String) v).trim();
            if ("true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s)) {
                return Boolean.parseBoolean(s);
            }
        }
        return defaultValue;
    }

    private static Number number(Object v) {
        if (v instanceof Number) {
            return (Number) v;
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1 : 0;
        }
        if (v instanceof String) {
            String s = ((String) v).trim();
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                try {
                    return Double.parseDouble(s);
                } catch (NumberFormatException e2) {
                    return null;
                }
            }
        }
        return null;
    }

    /** The SharedPreferences-style read used for string values. */
    public String getString(String key, String defValue) {
        return decodeString(key, defValue);
    }

    public boolean containsKey(String key) {
        return key != null && prefs().contains(key);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public void removeValuesForKeys(String[] arrKeys) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : arrKeys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
