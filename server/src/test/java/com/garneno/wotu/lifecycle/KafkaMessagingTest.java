/*
 * Exercises the Kafka outbox and the TaskAsyncApprove consumer against an embedded broker. The
 * first test records messages through KafkaProducerReportService inside TransactionTemplate
 * transactions, then reads both the report state and the topic to show that a committed record is
 * sent once per unique key. The second test stores an AsyncApproveEntity for a started bill's open
 * task and sends its pk as TaskAsyncApprove messages. It waits on KafkaConsumerReport rows before
 * checking the audit history.
 */
package com.garneno.wotu.lifecycle;

import static java.util.Arrays.asList;
import static org.assertj.core.api.Assertions.assertThat;

import com.garneno.wotu.camunda.bpm.entity.AsyncApproveEntity;
import com.garneno.wotu.camunda.bpm.entity.AsyncTaskEntity;
import com.garneno.wotu.camunda.bpm.repository.AsyncApproveEntityRepository;
import com.garneno.wotu.example.ExampleBill;
import com.garneno.wotu.mq.kafka.core.entity.KafkaProducerReport;
import com.garneno.wotu.mq.kafka.core.service.KafkaProducerReportService;
import com.garneno.wotu.mq.kafka.core.vo.DefaultKafkaJsonKey;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.camunda.bpm.engine.task.Task;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.utils.KafkaTestUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

class KafkaMessagingTest extends LifecycleTestBase {
    @Autowired
    private KafkaProducerReportService reportService;
    @Autowired
    private PlatformTransactionManager transactionManager;
    @Autowired
    private EmbeddedKafkaBroker broker;
    /**
     * This is the producer bean that record() names as producerBean, so the test's direct sends go
     * through the same template as the outbox.
     */
    @Autowired
    @Qualifier("wtCamundaBpmKafkaJkJvProducer")
    private KafkaTemplate<Object, Object> producer;
    @Autowired
    private AsyncApproveEntityRepository asyncApproveRepository;

    @Test
    void aRecordedMessageIsSentAfterCommitOnlyAndOncePerUniqueKey() {
        TransactionTemplate transaction = new TransactionTemplate(transactionManager);
        transaction.executeWithoutResult(status -> {
            // Rollback-only discards the recorded report, so this message must not appear on the
            // topic.
            record("rolled-back");
            status.setRollbackOnly();
        });
        // Inside its own transaction the new report is still only recorded, because sending waits
        // for the commit.
        transaction.executeWithoutResult(status -> assertThat(record("committed")).containsExactly(KafkaProducerReport.STATE_RECORDED));
        // A second record with the same unique key finds the one row, already sent after the
        // previous commit, and adds no new row.
        transaction.executeWithoutResult(status -> assertThat(record("committed")).containsExactly(KafkaProducerReport.STATE_SENT));

        // Consumer group outbox with auto-commit off; getRecords then polls for up to 10000 ms.
        Consumer<String, String> consumer = new DefaultKafkaConsumerFactory<>(KafkaTestUtils.consumerProps("outbox", "false", broker),
                new StringDeserializer(), new StringDeserializer()).createConsumer();
        consumer.subscribe(asList("OutboxTest"));
        // A single value, the JSON string "committed", shows that neither the rolled-back record
        // nor the duplicate was published.
        assertThat(StreamSupport.stream(KafkaTestUtils.getRecords(consumer, 10000).spliterator(), false)
                .map(r -> r.value()).collect(Collectors.toList())).containsExactly("\"committed\"");
        consumer.close();
    }

    @Test
    void aTaskAsyncApproveRecordPushesItsStoredApprovalOnce() throws Exception {
        ExampleBill bill = started(branch());
        Task review = engine.getTaskService().createTaskQuery().processInstanceId(bill.getWorkFlowGuid()).singleResult();
        AsyncApproveEntity approval = new AsyncApproveEntity();
        approval.setProcessInstanceId(bill.getWorkFlowGuid());
        approval.setAuditorId("boss");
        approval.setApproveOpinion("fine later");
        AsyncTaskEntity task = new AsyncTaskEntity();
        task.setTaskId(review.getId());
        approval.getTasks().add(task);
        // saveAndFlush writes the approval and its task before any message is sent, so the
        // consumer can find them by pk.
        long pk = asyncApproveRepository.saveAndFlush(approval).getPk();

        // pk is sent twice to test duplicate handling, and then -pk, which matches no stored
        // approval and serves as an end marker.
        for (long value : new long[] {pk, pk, -pk}) {
            producer.send("TaskAsyncApprove", new DefaultKafkaJsonKey("TaskAsyncApprove", String.valueOf(value)), value).get();
        }
        // Records are handled in order, so the duplicate is done once the last (an unknown pk) is.
        await(() -> !rows("select r from KafkaConsumerReport r where r.uniqueKey = ?1", String.valueOf(-pk)).isEmpty());
        // One consumer report for pk means the duplicate message was not processed a second time.
        assertThat(rows("select r from KafkaConsumerReport r where r.scene = 'TaskAsyncApprove' and r.uniqueKey = ?1", String.valueOf(pk))).hasSize(1);
        // The auditor and opinion come from the stored entity, because the message carries only
        // the pk.
        assertThat(rows("select a.auditorId, a.note from AuditHistoryEntity a where a.workFlowGuid = ?1", bill.getWorkFlowGuid()))
                .containsExactly(asList("boss", "fine later"));
        // hasError remains 0, so the push of the stored approval succeeded.
        assertThat(asyncApproveRepository.findById(pk).get().getHasError()).isZero();
    }

    /**
     * Records a message on topic OutboxTest and gives the state of its report as this transaction
     * sees it.
     */
    private List<Object> record(String data) {
        // The unique key, the key's id and the payload are all the data string, so two calls with
        // "committed" share one unique key.
        reportService.record(KafkaProducerReport.createBuilder().setScene("OutboxTest").setProducerBean("wtCamundaBpmKafkaJkJvProducer")
                .setUniqueKey(data).setTopic("OutboxTest").setKey(new DefaultKafkaJsonKey("OutboxTest", data)).setData(data));
        // The state is read in the caller's transaction, so a row that is not yet committed is
        // visible.
        return rows("select r.state from KafkaProducerReport r where r.uniqueKey = ?1", data);
    }
}
