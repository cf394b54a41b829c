package com.garneno.wotu.mq.kafka.core.service;

import com.garneno.wotu.mq.kafka.core.config.KafkaProperties;

import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.core.ProducerFactory;

/**
 * A Kafka producer bean that {@link KafkaProducerReportService} sends reports through, chosen by
 * the report's producer bean name. Key and value are written by the serializers of its producer
 * factory.
 *
 * @param <K> the record key type
 * @param <V> the record value type
 */
public abstract class AbstractWotuKafkaProducer<K, V> extends KafkaTemplate<K, V> {

    /**
     * The factory's serializers write the JSON trees the report service passes as key and value.
     */
    protected AbstractWotuKafkaProducer(ProducerFactory<K, V> producerFactory) {
        super(producerFactory);
    }

    /**
     * The settings of the cluster this producer writes to.
     */
    public abstract KafkaProperties getKafkaProperties();
}
