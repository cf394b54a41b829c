/*
 * Holds the Kafka client settings that Spring Boot binds from keys under camunda.bpm.kafka, which
 * WtCamundaBpmKafkaConfig copies into its producer and consumer maps. Relaxed binding maps dashed
 * keys to fields; for example camunda.bpm.kafka.request-timeout-ms fills requestTimeoutMs. No
 * field except environment has a default or validation, so a key left out stays null and is copied
 * into those maps as null.
 */
package com.garneno.wotu.camunda.bpm.kafka.config;

import com.garneno.wotu.mq.kafka.core.config.KafkaProperties;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * The type Wotu camunda bpm kafka properties.
 */
@ConfigurationProperties(prefix = "camunda.bpm.kafka")
@Component("wtCamundaBpmKafkaProperties")
public class WtCamundaBpmKafkaProperties implements KafkaProperties {
    /**
     * Injected first from camunda.bpm.kafka.env, falling back to dev. The properties binder runs
     * afterwards and calls setEnvironment only if camunda.bpm.kafka.environment is present, in
     * which case that value wins.
     */
    @Value("${camunda.bpm.kafka.env:dev}")
    private String environment;
    private String brokers;
    private Integer requestTimeoutMs;
    private String ack;
    private Integer retries;
    private Integer batchSize;
    Integer lingerMs;
    private Integer deliveryTimeoutMs;
    private Integer maxRequestSize;
    private Integer bufferMemory;
    private String autoOffsetReset;
    private Boolean enableAutoCommit;
    private Integer sessionTimeoutMs;
    private Integer fetchMaxBytes;
    private Integer maxPollIntervalMs;
    private Integer maxPollRecords;

    public String getEnvironment() {
        return environment;
    }

    /**
     * Used as bootstrap.servers for both producer and consumer, so it takes Kafka's
     * comma-separated host:port list.
     */
    public String getBrokers() {
        return brokers;
    }

    public Integer getRequestTimeoutMs() {
        return requestTimeoutMs;
    }

    /**
     * Kept as a String because the acks setting takes all as well as numeric levels such as 0 or
     * 1.
     */
    public String getAck() {
        return ack;
    }

    public Integer getRetries() {
        return retries;
    }

    public Integer getBatchSize() {
        return batchSize;
    }

    public Integer getLingerMs() {
        return lingerMs;
    }

    public Integer getDeliveryTimeoutMs() {
        return deliveryTimeoutMs;
    }

    public Integer getMaxRequestSize() {
        return maxRequestSize;
    }

    public Integer getBufferMemory() {
        return bufferMemory;
    }

    public String getAutoOffsetReset() {
        return autoOffsetReset;
    }

    /**
     * Boxed Boolean, so an unset key puts null under enable.auto.commit in the consumer map.
     */
    public Boolean getEnableAutoCommit() {
        return enableAutoCommit;
    }

    public Integer getSessionTimeoutMs() {
        return sessionTimeoutMs;
    }

    public Integer getFetchMaxBytes() {
        return fetchMaxBytes;
    }

    public Integer getMaxPollIntervalMs() {
        return maxPollIntervalMs;
    }

    /**
     * Works together with maxPollIntervalMs. For example, 300000 ms and 500 records leaves about
     * 600 ms per record before the consumer is treated as stalled and its partitions are
     * reassigned.
     */
    public Integer getMaxPollRecords() {
        return maxPollRecords;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setBrokers(String brokers) {
        this.brokers = brokers;
    }

    public void setRequestTimeoutMs(Integer requestTimeoutMs) {
        this.requestTimeoutMs = requestTimeoutMs;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setRetries(Integer retries) {
        this.retries = retries;
    }

    public void setBatchSize(Integer batchSize) {
        this.batchSize = batchSize;
    }

    public void setLingerMs(Integer lingerMs) {
        this.lingerMs = lingerMs;
    }

    public void setDeliveryTimeoutMs(Integer deliveryTimeoutMs) {
        this.deliveryTimeoutMs = deliveryTimeoutMs;
    }

    public void setMaxRequestSize(Integer maxRequestSize) {
        this.maxRequestSize = maxRequestSize;
    }

    public void setBufferMemory(Integer bufferMemory) {
        this.bufferMemory = bufferMemory;
    }

    public void setAutoOffsetReset(String autoOffsetReset) {
        this.autoOffsetReset = autoOffsetReset;
    }

    public void setEnableAutoCommit(Boolean enableAutoCommit) {
        this.enableAutoCommit = enableAutoCommit;
    }

    public void setSessionTimeoutMs(Integer sessionTimeoutMs) {
        this.sessionTimeoutMs = sessionTimeoutMs;
    }

    public void setFetchMaxBytes(Integer fetchMaxBytes) {
        this.fetchMaxBytes = fetchMaxBytes;
    }

    public void setMaxPollIntervalMs(Integer maxPollIntervalMs) {
        this.maxPollIntervalMs = maxPollIntervalMs;
    }

    public void setMaxPollRecords(Integer maxPollRecords) {
        this.maxPollRecords = maxPollRecords;
    }
}
