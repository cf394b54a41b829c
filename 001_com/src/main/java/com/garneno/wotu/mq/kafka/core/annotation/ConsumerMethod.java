package com.garneno.wotu.mq.kafka.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the public method of a {@link com.garneno.wotu.mq.kafka.core.service.ConsumerConvention}
 * bean that handles one consumed record. The method takes a
 * {@link com.garneno.wotu.mq.kafka.core.entity.KafkaConsumerReport} and is called through the
 * bean's Spring proxy, so its own annotations such as {@code @Transactional} apply.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ConsumerMethod {
}
