/*
 * Marks methods whose successful return LogAspect records, inserting desc into the logged
 * sentence.
 */
package com.drarara.stuwork.team.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface UpdateRecordLog {

    String opName();

    String desc() default "";
}
