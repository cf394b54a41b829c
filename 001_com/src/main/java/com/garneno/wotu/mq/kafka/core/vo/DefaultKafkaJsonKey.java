package com.garneno.wotu.mq.kafka.core.vo;

import java.io.Serializable;

/**
 * Record key written as JSON: the scene of the message and its unique key.
 */
public class DefaultKafkaJsonKey implements Serializable {

    private String scene;

    private String uniqueKey;

    /**
     * The no-argument constructor and setters let a JSON mapper build the key when reading it.
     */
    public DefaultKafkaJsonKey() {
    }

    public DefaultKafkaJsonKey(String scene, String uniqueKey) {
        this.scene = scene;
        this.uniqueKey = uniqueKey;
    }

    public String getScene() {
        return scene;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }
}
