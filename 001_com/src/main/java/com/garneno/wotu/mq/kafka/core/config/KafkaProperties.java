package com.garneno.wotu.mq.kafka.core.config;

/**
 * Settings of one Kafka cluster, reached through
 * {@link com.garneno.wotu.mq.kafka.core.service.AbstractWotuKafkaProducer#getKafkaProperties()}.
 * The implementation is a settings bean bound by the host; it is looked up through its producer,
 * never by type.
 */
public interface KafkaProperties {
}
