// Stand-in for the ShapeView library (com.hjq.shape): reads the shape attributes of a layout tag.
package com.hjq.shape.builder;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Looks layout attributes up by name outside the android namespace (the library cannot use the
 * app's R), so any app attribute named e.g. shape_solidColor is found.
 */
final class ShapeAttrs {

    private static final Pattern DIMENSION = Pattern.compile("^(-?[0-9]*\\.?[0-9]+)(dip|dp|px|sp|pt|in|mm)$");

    private final Context mContext;
    private final AttributeSet mAttrs;

    ShapeAttrs(Context context, AttributeSet attrs) {
        mContext = context;
        mAttrs = attrs;
    }

    /**
     * Only attributes written on the layout tag itself are seen here, not ones supplied by a style
     * or theme, unlike the library, which reads its attributes through a TypedArray that also
     * resolves styles and themes.
     */
    private int indexOf(String name) {
        if (mAttrs == null) {
            return -1;
        }
        for (int i = 0; i < mAttrs.getAttributeCount(); i++) {
            if ((mAttrs.getAttributeNameResource(i) >>> 24) != 0x01 && name.equals(mAttrs.getAttributeName(i))) {
                return i;
            }
        }
        return -1;
    }

    boolean has(String name) {
        return indexOf(name) >= 0;
    }

    int getColor(String name, int fallback) {
        int index = indexOf(name);
        if (index < 0) {
            return fallback;
        }
        int id = mAttrs.getAttributeResourceValue(index, 0);
        if (id != 0) {
            return mContext.getColor(id);
        }
        String value = mAttrs.getAttributeValue(index);
        if (value != null && value.startsWith("#")) {
            return Color.parseColor(value);
        }
        return fallback;
    }

    float getDimension(String name, float fallback) {
        int index = indexOf(name);
        if (index < 0) {
            return fallback;
        }
        int id = mAttrs.getAttributeResourceValue(index, 0);
        if (id != 0) {
            return mContext.getResources().getDimension(id);
        }
        String value = mAttrs.getAttributeValue(index);
        Matcher matcher = value != null ? DIMENSION.matcher(value.trim()) : null;
        if (matcher == null || !matcher.matches()) {
            return fallback;
        }
        float number = Float.parseFloat(matcher.group(1));
        int unit;
        switch (matcher.group(2)) {
            case "px":
                return number;
            case "sp":
                unit = TypedValue.COMPLEX_UNIT_SP;
                break;
            case "pt":
                unit = TypedValue.COMPLEX_UNIT_PT;
                break;
            case "in":
                unit = TypedValue.COMPLEX_UNIT_IN;
                break;
            case "mm":
                unit = TypedValue.COMPLEX_UNIT_MM;
                break;
            default:
                unit = TypedValue.COMPLEX_UNIT_DIP;
                break;
        }
        return TypedValue.applyDimension(unit, number, mContext.getResources().getDisplayMetrics());
    }
}
