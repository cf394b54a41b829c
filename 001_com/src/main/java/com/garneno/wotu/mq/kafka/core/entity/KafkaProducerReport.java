/*
 * A JPA entity that holds one outgoing Kafka message as stored JSON text, so the message outlives
 * the transaction that recorded it. KafkaProducerReportService.record either creates the row or
 * reuses the existing row with the same scene and unique key, a pair that the table's unique
 * constraint also enforces. doSend later loads the row by id and sends topic, key and data through
 * the producer bean named on the row. It then sets state, send time and error info. The id comes
 * from the database identity column when the row is inserted.
 */
package com.garneno.wotu.mq.kafka.core.entity;

import com.garneno.wotu.mq.kafka.core.service.KafkaProducerReportBuilder;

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
 * One recorded Kafka message (outbox row). It is written in the caller's transaction, at most once
 * per scene and unique key, and marked sent, or failed with its error, when it is sent.
 */
@Entity
@Table(name = "TB_SYS_KAFKA_PRODUCER_REPORT", uniqueConstraints = @UniqueConstraint(columnNames = {"scene", "uniqueKey"}))
public class KafkaProducerReport implements Serializable {

    // State of every new row; record registers an after-commit send for any row that is not yet in
    // STATE_SENT.
    public static final int STATE_RECORDED = 0;

    // Set once the broker acknowledges the send; record and doSend both skip rows in this state,
    // so repeated sends of one id do nothing.
    public static final int STATE_SENT = 1;

    // Set when a send throws; since only STATE_SENT is skipped, a later send of the same id tries
    // again.
    public static final int STATE_FAILED = 2;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    // Lookup key in record together with uniqueKey.
    private String scene;

    // Looked up by name as an AbstractWotuKafkaProducer when the row is sent; a name without such
    // a bean makes the send fail and the row be marked failed.
    private String producerBean;

    private String uniqueKey;

    /**
     * The topic with its placeholders resolved.
     */
    private String topic;

    /**
     * The record key as JSON.
     */
    @Lob
    @Column(name = "message_key")
    private String key;

    /**
     * The record value as JSON.
     */
    @Lob
    private String data;

    // Only the service's send path moves this to sent or failed.
    private int state = STATE_RECORDED;

    /**
     * The error of the last failed send; cleared when a send succeeds.
     */
    @Lob
    private String errorInfo;

    // Filled in when the object is constructed, not by the database.
    @Temporal(TemporalType.TIMESTAMP)
    private Date createTime = new Date();

    // Null until a send succeeds.
    @Temporal(TemporalType.TIMESTAMP)
    private Date sendTime;

    // The builder only collects values; a row exists only after KafkaProducerReportService.record
    // copies them into a new entity and persists it.
    public static KafkaProducerReportBuilder createBuilder() {
        return new KafkaProducerReportBuilder();
    }

    public Long getId() {
        return id;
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

    public String getKey() {
        return key;
    }

    public String getData() {
        return data;
    }

    public int getState() {
        return state;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setProducerBean(String producerBean) {
        this.producerBean = producerBean;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }
}
