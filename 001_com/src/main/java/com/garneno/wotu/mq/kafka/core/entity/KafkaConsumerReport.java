package com.garneno.wotu.mq.kafka.core.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

/**
 * One consumed Kafka record. It is written in the same transaction as the consumer's handling, so
 * a row exists exactly when the record was handled; a second record with the same scene and unique
 * key is skipped.
 */
@Entity
@Table(name = "TB_SYS_KAFKA_CONSUMER_REPORT", uniqueConstraints = @UniqueConstraint(columnNames = {"scene", "uniqueKey"}))
public class KafkaConsumerReport implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    // Unique together with uniqueKey. Changing how either one is built makes records that were
    // already handled count as new.
    private String scene;

    private String uniqueKey;

    private String topic;

    // Partition and offset are kept only for tracing; repeats are judged by scene and uniqueKey,
    // never by position.
    private int recordPartition;

    private long recordOffset;

    /**
     * The record key as JSON.
     */
    @Lob
    @Column(name = "message_key")
    private String key;

    /**
     * The record value as JSON; a number value reads as its digits.
     */
    @Lob
    private String message;

    // Set when the object is created, before persist, not by the database.
    @Temporal(TemporalType.TIMESTAMP)
    private Date createTime = new Date();

    // No setter: the id comes only from the database when the row is inserted.
    public Long getId() {
        return id;
    }

    public String getScene() {
        return scene;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public String getTopic() {
        return topic;
    }

    public int getRecordPartition() {
        return recordPartition;
    }

    public long getRecordOffset() {
        return recordOffset;
    }

    // Stored in the column message_key, because key is a reserved word in some SQL dialects.
    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setRecordPartition(int recordPartition) {
        this.recordPartition = recordPartition;
    }

    public void setRecordOffset(long recordOffset) {
        this.recordOffset = recordOffset;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
