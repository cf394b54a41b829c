/*
 * Publishes a message-throw event to Kafka when an execution leaves the activity this behaviour is
 * attached to, then lets the engine continue as usual. The event name comes from the message
 * declaration captured at parse time, and the payload carries the execution's variables. The
 * producer report service is looked up from the Spring context on every leave.
 */
package org.camunda.bpm.engine.impl.bpmn.behavior;

import com.garneno.wotu.camunda.bpm.vo.event.MessageThrowEvent;
import com.garneno.wotu.mq.kafka.core.entity.KafkaProducerReport;
import com.garneno.wotu.mq.kafka.core.service.KafkaProducerReportBuilder;
import com.garneno.wotu.mq.kafka.core.service.KafkaProducerReportService;
import com.garneno.wotu.mq.kafka.core.vo.DefaultKafkaJsonKey;
import com.garneno.wotu.mq.kafka.core.vo.KafkaProducerPayload;

import org.camunda.bpm.engine.impl.bpmn.parser.EventSubscriptionDeclaration;
import org.camunda.bpm.engine.impl.pvm.delegate.ActivityExecution;
import org.springframework.context.ApplicationContext;

public class IntermediateMessageThrowKafkaEventActivityBehavior extends AbstractBpmnActivityBehavior {
    protected EventSubscriptionDeclaration event;
    protected ApplicationContext applicationContext;

    public IntermediateMessageThrowKafkaEventActivityBehavior(ApplicationContext applicationContext,
                                                              EventSubscriptionDeclaration event) {
        this.applicationContext =  applicationContext;
        this.event = event;
    }

    @Override
    public void leave(ActivityExecution execution) {
        // The process instance id is used both as the report's unique key and inside the message
        // key, so all events from one instance share a key.
        KafkaProducerReportBuilder builder = KafkaProducerReport.createBuilder()
                .setScene("BpmMessageThrowEvent")
                .setProducerBean("wtCamundaBpmKafkaJkJvProducer")
                .setUniqueKey(execution.getProcessInstanceId())
                .setTopic("MessageThrowEvent-${camunda.bpm.kafka.env}")
                .setKey(new DefaultKafkaJsonKey("BpmMessageThrowEvent", execution.getProcessInstanceId()))
                .setData(new MessageThrowEvent(event.getUnresolvedEventName(), execution.getVariables()));
        // This lookup runs on every leave, so the bean must exist in the context by the time an
        // execution reaches this activity.
        KafkaProducerReportService kafkaProducerReportService = applicationContext.getBean(KafkaProducerReportService.class);
        KafkaProducerPayload payload = kafkaProducerReportService.record(builder);
        payload.send();
        // Sending happens before super.leave, so outgoing transitions are taken only after send
        // returns; an exception from record or send keeps the execution from leaving.
        super.leave(execution);
    }
}
