/*
 * Runtime-retained, type-level marker; its required flag defaults to false.
 */
package com.draravia.corelib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an activity whose {@link ParaAnnotation} fields are filled from its intent. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ClassAnnotation {
    boolean required() default false;
}
