/*
 * Spring configuration that builds this module's Kafka plumbing from the bound properties. It
 * produces a producer settings map and a consumer settings map, a JSON producer factory with its
 * template, a JSON consumer factory behind an error-handling deserializer, and a listener
 * container factory. Calls between the bean methods go through the configuration proxy, so the
 * template and the container factory share the singleton beans rather than building new ones. A
 * record whose listener fails is sought back and retried, then published through the template to a
 * dead-letter topic. The container commits offsets when the listener acknowledges.
 */
package com.garneno.wotu.camunda.bpm.kafka.config;

import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.kafka.annotation.EnableKafka;
import org.springframework.kafka.config.ConcurrentKafkaListenerContainerFactory;
import org.springframework.kafka.core.ConsumerFactory;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.core.ProducerFactory;
import org.springframework.kafka.listener.ContainerProperties;
import org.springframework.kafka.listener.DeadLetterPublishingRecoverer;
import org.springframework.kafka.listener.SeekToCurrentErrorHandler;
import org.springframework.kafka.support.serializer.ErrorHandlingDeserializer;
import org.springframework.kafka.support.serializer.JsonDeserializer;
import org.springframework.kafka.support.serializer.JsonSerializer;

@EnableKafka
@Configuration
@EnableConfigurationProperties(WtCamundaBpmKafkaProperties.class)
public class WtCamundaBpmKafkaConfig {

    /**
     * Bound from the camunda.bpm.kafka prefix; the qualifier selects the instance registered under
     * this component name.
     */
    @Autowired
    @Qualifier("wtCamundaBpmKafkaProperties")
    WtCamundaBpmKafkaProperties properties;


    /**
     * Each value is copied straight from the properties bean, so any property left unset goes into
     * the map as null.
     */
    @Bean("wtCamundaBpmProducerConfigs")
    public Map<String, Object> wtCamundaBpmProducerConfigs() {
        // The factory beans below call this through the configuration proxy, so they add their
        // serializer entries to this same map.
        Map<String, Object> configs = new HashMap<>();
        configs.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, properties.getBrokers());
        configs.put(ProducerConfig.REQUEST_TIMEOUT_MS_CONFIG, properties.getRequestTimeoutMs());
        configs.put(ProducerConfig.ACKS_CONFIG, properties.getAck());
        configs.put(ProducerConfig.RETRIES_CONFIG, properties.getRetries());
        configs.put(ProducerConfig.BATCH_SIZE_CONFIG, properties.getBatchSize());
        configs.put(ProducerConfig.LINGER_MS_CONFIG, properties.getLingerMs()); // 批量发送等待时间(ms)
        configs.put(ProducerConfig.DELIVERY_TIMEOUT_MS_CONFIG, properties.getDeliveryTimeoutMs());
        configs.put(ProducerConfig.MAX_REQUEST_SIZE_CONFIG, properties.getMaxRequestSize());
        configs.put(ProducerConfig.BUFFER_MEMORY_CONFIG, properties.getBufferMemory());
        // Compression is fixed to gzip here and cannot be changed through the properties.
        configs.put(ProducerConfig.COMPRESSION_TYPE_CONFIG, "gzip");
        // No type-id headers are written, which matches the consumer side, where type headers are
        // ignored.
        configs.put(JsonSerializer.ADD_TYPE_INFO_HEADERS, false);
        return configs;
    }

    /**
     * Like the producer map, this is the singleton bean map, and
     * wtCamundaBpmKafkaJkJvConsumerFactory adds its deserializer entries to it in place.
     */
    @Bean("wtCamundaBpmConsumerConfigs")
    public Map<String, Object> wtCamundaBpmConsumerConfigs() {
        Map<String, Object> configs = new HashMap<>();
        configs.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, properties.getBrokers());
        configs.put(ConsumerConfig.REQUEST_TIMEOUT_MS_CONFIG, properties.getRequestTimeoutMs());
        configs.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, properties.getAutoOffsetReset());
        configs.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, properties.getEnableAutoCommit());
        configs.put(ConsumerConfig.SESSION_TIMEOUT_MS_CONFIG, properties.getSessionTimeoutMs());
        configs.put(ConsumerConfig.FETCH_MAX_BYTES_CONFIG, properties.getFetchMaxBytes());
        // 处理一次拉取到的消息的最长等待时间,消息处理时间=max.poll.interval.ms/max.poll.records
        configs.put(ConsumerConfig.MAX_POLL_INTERVAL_MS_CONFIG, properties.getMaxPollIntervalMs());
        configs.put(ConsumerConfig.MAX_POLL_RECORDS_CONFIG, properties.getMaxPollRecords()); // 一次拉取的消息数量
        // The target class of incoming records is not taken from type headers.
        configs.put(JsonDeserializer.USE_TYPE_INFO_HEADERS, false);
        return configs;
    }


    @Bean("wtCamundaBpmKafkaJkJvProducerFactory")
    @Primary
    public ProducerFactory<?, ?> wtCamundaBpmKafkaJkJvProducerFactory() {
        Map<String, Object> configs = wtCamundaBpmProducerConfigs();
        configs.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, JsonSerializer.class);
        configs.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, JsonSerializer.class);
        // Keys and values are both serialized as JSON, so a String key such as abc goes out as the
        // quoted JSON text "abc", not as its raw bytes.
        return new DefaultKafkaProducerFactory(configs);
    }


    @Bean("wtCamundaBpmKafkaJkJvTemplate")
    public KafkaTemplate<?, ?> wtCamundaBpmKafkaJkJvTemplate() {
        // The call returns the singleton producer factory bean through the proxy, not a fresh
        // factory.
        return new KafkaTemplate(wtCamundaBpmKafkaJkJvProducerFactory());
    }

    /**
     * 构造器，创建消费者连接工厂
     *
     * @return the consumer factory
     */
    @Bean("wtCamundaBpmKafkaJkJvConsumerFactory")
    @Primary
    public ConsumerFactory<?, ?> wtCamundaBpmKafkaJkJvConsumerFactory() {
        Map<String, Object> configs = wtCamundaBpmConsumerConfigs();
        // ErrorHandlingDeserializer wraps the JSON delegates named below. When a key or value
        // cannot be parsed, it yields null and puts the exception in a header, so the container
        // passes the failure to the error handler instead of failing every poll on the same
        // record.
        configs.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, ErrorHandlingDeserializer.class);
        configs.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, ErrorHandlingDeserializer.class);
        configs.put(ErrorHandlingDeserializer.KEY_DESERIALIZER_CLASS, JsonDeserializer.class.getName());
        configs.put(ErrorHandlingDeserializer.VALUE_DESERIALIZER_CLASS, JsonDeserializer.class.getName());
        return new DefaultKafkaConsumerFactory(configs);
    }

    /**
     * 监听容器工厂，处理失败的消息发送到死信主题
     *
     * @return the concurrent kafka listener container factory
     */
    @Bean("wtCamundaBpmKafkaJkJvContainerFactory")
    @Primary
    public ConcurrentKafkaListenerContainerFactory<?, ?> wtCamundaBpmKafkaJkJvContainerFactory() {
        ConcurrentKafkaListenerContainerFactory containerFactory = new ConcurrentKafkaListenerContainerFactory();
        containerFactory.setConsumerFactory(wtCamundaBpmKafkaJkJvConsumerFactory());
        // One consumer thread per container, so the records of all assigned partitions are handled
        // one after another.
        containerFactory.setConcurrency(1);
        // SeekToCurrentErrorHandler seeks back so the failed record is redelivered. Once its
        // default retries run out, the recoverer publishes the record through the JSON template to
        // the original topic name with a .DLT suffix, on the same partition number.
        containerFactory
                .setErrorHandler(new SeekToCurrentErrorHandler(
                        new DeadLetterPublishingRecoverer(wtCamundaBpmKafkaJkJvTemplate())));
        // Each listener call receives a single record, not a list.
        containerFactory.setBatchListener(false);
        // With MANUAL the listener must call acknowledge(); the container does not commit the
        // offset of a record that was never acknowledged.
        containerFactory.getContainerProperties().setAckMode(ContainerProperties.AckMode.MANUAL);
        return containerFactory;
    }
}
