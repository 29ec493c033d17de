/*
 * Stand-in for LitePal's org.litepal.annotation.Column (LitePal is not served by any registry
 * here). Read by org.litepal.LitePalDB when it builds a table: defaultValue becomes the column's
 * DEFAULT, nullable=false becomes NOT NULL.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** Column default used when a row is inserted without a value; "" means none. */
    String defaultValue() default "";

    /** false declares the column NOT NULL. */
    boolean nullable() default true;
}
