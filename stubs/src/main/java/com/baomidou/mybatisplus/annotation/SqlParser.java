// Stand-in for MyBatis-Plus' SqlParser annotation (dropped before the pinned 3.4.3.1); with no tenant interceptor in this program, there is nothing for filter to skip.
package com.baomidou.mybatisplus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface SqlParser {

	boolean filter() default false;
}
