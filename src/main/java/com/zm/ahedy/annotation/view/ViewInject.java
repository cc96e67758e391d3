package com.zm.ahedy.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在 Activity 的字段上：setContentView 之后由 MyActivity 注入 findViewById(id)，
 * click 不为空时点击该控件调用 Activity 中同名的方法（参数为 View）。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	String click() default "";
}
