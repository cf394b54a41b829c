package com.garneno.wotu.mq.kafka.core.service;

import org.apache.kafka.clients.consumer.ConsumerRecord;

/**
 * A Spring bean implementing this interface consumes the topic named by {@link #buildScene()}
 * (placeholders such as {@code ${camunda.bpm.kafka.env}} are resolved against the settings). Key
 * and value are read as JSON into the types K and V given where the bean implements this
 * interface. Each record is handled once per scene and unique key: it is stored as a
 * {@link com.garneno.wotu.mq.kafka.core.entity.KafkaConsumerReport} and handed to the bean's
 * {@link com.garneno.wotu.mq.kafka.core.annotation.ConsumerMethod} method in one transaction.
 *
 * @param <K> the record key type
 * @param <V> the record value type
 */
public interface ConsumerConvention<K, V> {

    /**
     * The scene of the consumed records, which is also the topic name.
     */
    String buildScene();

    /**
     * The idempotency key of a record within the scene.
     */
    String buildUniqueKey(ConsumerRecord<K, V> message);
}
