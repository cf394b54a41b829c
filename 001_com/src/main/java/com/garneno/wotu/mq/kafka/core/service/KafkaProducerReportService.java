package com.garneno.wotu.mq.kafka.core.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garneno.wotu.mq.kafka.core.entity.KafkaProducerReport;
import com.garneno.wotu.mq.kafka.core.vo.KafkaProducerPayload;

import java.io.UncheckedIOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.kafka.KafkaException;
import org.springframework.kafka.support.JacksonUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Records Kafka messages as {@link KafkaProducerReport} rows in the caller's transaction and sends
 * each of them once: after that transaction commits, or at once through
 * {@link KafkaProducerPayload#send()}.
 */
@Service
public class KafkaProducerReportService {
    private static final Logger log = LoggerFactory.getLogger(KafkaProducerReportService.class);

    /**
     * The mapper the JSON serializers of spring-kafka use by default, so the stored JSON is what
     * the producer would write.
     */
    private final ObjectMapper objectMapper = JacksonUtils.enhancedObjectMapper();

    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    private PlatformTransactionManager transactionManager;

    /**
     * Stores the message unless one with the same scene and unique key exists, and sends it after
     * the transaction commits (at once when there is no surrounding transaction). A rollback sends
     * nothing.
     */
    @Transactional(rollbackFor = Exception.class)
    public KafkaProducerPayload record(KafkaProducerReportBuilder builder) {
        // The lookup makes repeated calls reuse the first row; its topic, key and data are never
        // replaced. Two first calls at once can both miss it, and the unique constraint then fails
        // one insert.
        List<KafkaProducerReport> found = entityManager
                .createQuery("select r from KafkaProducerReport r where r.scene = :scene and r.uniqueKey = :uniqueKey",
                        KafkaProducerReport.class)
                .setParameter("scene", builder.getScene())
                .setParameter("uniqueKey", builder.getUniqueKey())
                .getResultList();
        KafkaProducerReport report;
        if (found.isEmpty()) {
            report = new KafkaProducerReport();
            report.setScene(builder.getScene());
            report.setProducerBean(builder.getProducerBean());
            report.setUniqueKey(builder.getUniqueKey());
            report.setTopic(applicationContext.getEnvironment().resolveRequiredPlaceholders(builder.getTopic()));
            report.setKey(toJson(builder.getKey()));
            report.setData(toJson(builder.getData()));
            entityManager.persist(report);
        } else {
            report = found.get(0);
        }
        // Only the id goes into the callback; the report is loaded again in the sending
        // transaction.
        Long id = report.getId();
        // A sent row is not sent again, but a recorded or failed one is queued again, so recording
        // it a second time retries a failed send.
        if (report.getState() != KafkaProducerReport.STATE_SENT) {
            // afterCommit runs only on commit; after a rollback nothing is sent and the row is
            // gone as well.
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                @Override
                public void afterCommit() {
                    sendAfterCommit(id);
                }
            });
        }
        return new KafkaProducerPayload(this, id);
    }

    /**
     * Sends the report in the current transaction (a new one if there is none). A failed send is
     * marked on the report and thrown, so it stays recorded only if that transaction commits.
     */
    public void send(Long reportId) {
        // The template joins the caller's transaction. The failure is returned rather than thrown
        // inside it, so the template commits the failed state instead of rolling it back.
        RuntimeException failure = new TransactionTemplate(transactionManager).execute(status -> doSend(reportId));
        if (failure != null) {
            throw failure;
        }
    }

    /**
     * Runs after the recording transaction committed, in a transaction of its own. A failure is
     * kept on the report and logged; the committed caller is not failed.
     */
    private void sendAfterCommit(Long reportId) {
        TransactionTemplate template = new TransactionTemplate(transactionManager);
        template.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        // The finished transaction can still be bound to the thread during afterCommit, so the
        // state change needs a new one.
        RuntimeException failure = template.execute(status -> doSend(reportId));
        if (failure != null) {
            // Logged, not thrown, because the caller's transaction has already committed.
            log.error("Kafka report {} was not sent", reportId, failure);
        }
    }

    /**
     * Sends the report and waits for the broker's acknowledgement, unless it was sent already.
     * Returns the failure, which is also written to the report.
     */
    private RuntimeException doSend(Long reportId) {
        // Reloaded so a state written by another transaction since recording is seen; a deleted
        // row is skipped.
        KafkaProducerReport report = entityManager.find(KafkaProducerReport.class, reportId);
        if (report == null || report.getState() == KafkaProducerReport.STATE_SENT) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            AbstractWotuKafkaProducer<Object, Object> producer = applicationContext.getBean(report.getProducerBean(),
                    AbstractWotuKafkaProducer.class);
            // The stored JSON is read back as trees, so the exact stored text is sent. get()
            // blocks until the broker answers, so sent is set only after acknowledgement.
            producer.send(report.getTopic(), objectMapper.readTree(report.getKey()),
                    objectMapper.readTree(report.getData())).get();
            report.setState(KafkaProducerReport.STATE_SENT);
            report.setSendTime(new Date());
            report.setErrorInfo(null);
            return null;
        } catch (Exception e) {
            // get() wraps the send failure in ExecutionException; the cause is what is stored and
            // thrown.
            Throwable cause = e instanceof ExecutionException ? e.getCause() : e;
            // Restores the interrupt flag that InterruptedException clears.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            report.setState(KafkaProducerReport.STATE_FAILED);
            // Only the root cause's class and message are kept, e.g. "TimeoutException: ...".
            report.setErrorInfo(ExceptionUtils.getRootCauseMessage(cause));
            return new KafkaException("Sending Kafka report " + reportId + " to topic " + report.getTopic() + " failed",
                    cause);
        }
    }

    /**
     * A null key or value is stored as the JSON text null. A serialization failure is thrown
     * unchecked and rolls back record().
     */
    private String toJson(Object value) {
        try {
            return objectMapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }
}
