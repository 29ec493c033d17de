/*
 * Runtime-retained marker for methods and constructors, so code reading annotations at run time
 * can find it and its tag.
 */
package com.obmevo.wallet.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc   : 方法日志注解，value 为日志标签
 */
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
public @interface Log {

    String value() default "";
}
