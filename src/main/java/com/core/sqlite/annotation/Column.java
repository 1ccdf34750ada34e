/*
 * Runtime annotation for methods and fields that carries a column name and default value, both
 * empty unless set.
 */
package com.core.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义在表的列名，method和field的方法名和属性名上面
 */
@Target( { ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	String name() default "";

	String defaultValue() default "";
}
