package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.YvanUtil;
import com.garneno.wotu.camunda.bpm.service.BpmService;
import com.garneno.wotu.camunda.bpm.vo.event.StartProcessInstance;
import com.garneno.wotu.mq.kafka.core.annotation.ConsumerMethod;
import com.garneno.wotu.mq.kafka.core.entity.KafkaConsumerReport;
import com.garneno.wotu.mq.kafka.core.service.ConsumerConvention;
import com.garneno.wotu.mq.kafka.core.vo.DefaultKafkaJsonKey;

import lombok.SneakyThrows;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Kafka consumer of the "StartBpm" messages that BpmAspect records on topic BpmWorkflow: starts
 * the workflow of the pending row the message names.
 */
@Service
public class BpmWorkflowConsumer implements ConsumerConvention<DefaultKafkaJsonKey, StartProcessInstance> {
    @Autowired
    private BpmService bpmService;

    @Override
    public String buildScene() {
        // Must stay equal to the topic the messages are recorded on.
        return "BpmWorkflow";
    }

    /**
     * Deduplicates by the pending pk, the unique key the message was recorded with.
     */
    @Override
    public String buildUniqueKey(ConsumerRecord<DefaultKafkaJsonKey, StartProcessInstance> message) {
        // Equal keys mark repeats of the same message.
        return String.valueOf(message.value().getPendingPk());
    }

    /**
     * SneakyThrows lets JsonProcessingException pass undeclared. rollbackFor makes checked
     * exceptions roll back too, which Spring does not do by default.
     */
    @SneakyThrows
    @ConsumerMethod
    @Transactional(rollbackFor = Exception.class)
    public void consume(KafkaConsumerReport report) {
        // The message text is parsed again; malformed JSON throws, and the transaction rolls back.
        bpmService.start(YvanUtil.jsonToObj(report.getMessage(), StartProcessInstance.class));
    }
}
