/*
 * Contract for applying stored asynchronous approvals: a Kafka consumer convention over Long
 * message values that also lists records by branch, applies one by pk or discards it.
 */
package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.entity.AsyncApproveEntity;
import com.garneno.wotu.mq.kafka.core.service.ConsumerConvention;
import com.garneno.wotu.mq.kafka.core.vo.DefaultKafkaJsonKey;

import java.util.List;

public interface ApproveService extends ConsumerConvention<DefaultKafkaJsonKey,Long> {

    List<AsyncApproveEntity> getErrorAsyncApproveEntities(String branchId);

    void approve(long asyncApproveEntityPk);

    void ignore(long asyncApproveEntityPk);
}
