/*
 * Provides the Spring bean wtCamundaBpmKafkaJkJvProducer, a generic Kafka producer built on
 * AbstractWotuKafkaProducer from the wtCamundaBpmKafkaJkJvProducerFactory bean, which reports the
 * module's own Kafka settings through getKafkaProperties.
 */
package com.garneno.wotu.camunda.bpm.kafka.producer;

import com.garneno.wotu.camunda.bpm.kafka.config.WtCamundaBpmKafkaProperties;
import com.garneno.wotu.mq.kafka.core.config.KafkaProperties;
import com.garneno.wotu.mq.kafka.core.service.AbstractWotuKafkaProducer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.kafka.core.ProducerFactory;
import org.springframework.stereotype.Component;

/**
 * Kafka消息的生产者类
 */
@Component("wtCamundaBpmKafkaJkJvProducer")
public class WtCamundaBpmKafkaJkJvProducer<K, V> extends AbstractWotuKafkaProducer<K, V> {

    @Autowired
    @Qualifier("wtCamundaBpmKafkaJkJvProducerFactory")
    private final ProducerFactory producerFactory;

    @Autowired
    @Qualifier("wtCamundaBpmKafkaProperties")
    WtCamundaBpmKafkaProperties properties;

    /**
     * Constructor injection hands the same qualified factory to the superclass before the field is
     * assigned.
     */
    @Autowired
    public WtCamundaBpmKafkaJkJvProducer(
            @Qualifier("wtCamundaBpmKafkaJkJvProducerFactory") ProducerFactory producerFactory) {
        super(producerFactory);
        this.producerFactory = producerFactory;
    }

    /**
     * Returns the field-injected wtCamundaBpmKafkaProperties bean, which Spring sets only after
     * the constructor has run.
     */
    @Override
    public KafkaProperties getKafkaProperties() {
        return this.properties;
    }
}
