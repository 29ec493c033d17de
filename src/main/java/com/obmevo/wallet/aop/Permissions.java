/*
 * Runtime-retained method annotation whose single required value element holds an array of
 * permission strings, with no default.
 */
package com.obmevo.wallet.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc   : 权限申请注解
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Permissions {

    String[] value();
}
