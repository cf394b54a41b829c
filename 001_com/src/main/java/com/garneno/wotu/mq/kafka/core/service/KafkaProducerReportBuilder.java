package com.garneno.wotu.mq.kafka.core.service;

/**
 * Collects the parts of a message to be recorded by {@link KafkaProducerReportService#record}.
 * Every setter returns the builder.
 */
public class KafkaProducerReportBuilder {

    private String scene;

    private String producerBean;

    private String uniqueKey;

    /**
     * Kept unresolved; record() resolves it and fails on a placeholder without a value, before
     * anything is stored.
     */
    private String topic;

    /**
     * Key and data stay objects until record() turns them into JSON, so changes made before that
     * call are included.
     */
    private Object key;

    private Object data;

    /**
     * Business name of the message; together with the unique key it identifies the message.
     */
    public KafkaProducerReportBuilder setScene(String scene) {
        this.scene = scene;
        return this;
    }

    /**
     * Bean name of the {@link AbstractWotuKafkaProducer} that sends the message.
     */
    public KafkaProducerReportBuilder setProducerBean(String producerBean) {
        this.producerBean = producerBean;
        return this;
    }

    /**
     * Idempotency key: recording the same scene and unique key again yields the first message.
     */
    public KafkaProducerReportBuilder setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
        return this;
    }

    /**
     * Topic name; placeholders are resolved against the settings when the message is recorded.
     */
    public KafkaProducerReportBuilder setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    /**
     * Record key, written as JSON.
     */
    public KafkaProducerReportBuilder setKey(Object key) {
        this.key = key;
        return this;
    }

    /**
     * Record value, written as JSON.
     */
    public KafkaProducerReportBuilder setData(Object data) {
        this.data = data;
        return this;
    }

    public String getScene() {
        return scene;
    }

    public String getProducerBean() {
        return producerBean;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public String getTopic() {
        return topic;
    }

    public Object getKey() {
        return key;
    }

    public Object getData() {
        return data;
    }
}
