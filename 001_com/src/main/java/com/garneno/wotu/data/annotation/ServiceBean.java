package com.garneno.wotu.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the Spring bean that serves an entity class, e.g. a bean implementing ICustomQueryList
 * that lists the entity's to-dos and completed work in place of the generic query.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceBean {

    /**
     * The bean name.
     */
    String value();
}
