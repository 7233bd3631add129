package com.drarara.basedata.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用户业务操作标记：filedUserId 为请求对象中用户id所在字段
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface UserBizRecord {

	/**
	 * 用户id所在字段
	 */
	String filedUserId() default "";

	/**
	 * 业务描述
	 */
	String desc() default "";
}
