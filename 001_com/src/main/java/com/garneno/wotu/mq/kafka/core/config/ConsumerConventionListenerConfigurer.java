/*
 * Builds at startup one Kafka listener endpoint per ConsumerConvention bean and sends each of its
 * records through an idempotent handler. configureKafkaListeners finds each bean's annotated
 * method, its key and value classes and its topic, then registers an endpoint whose target is a
 * ConventionListener wrapping that bean. For each record the listener, in one transaction, looks
 * up KafkaConsumerReport by scene and unique key, stores a new report and calls the consumer
 * method with it. The record is acknowledged only once that transaction has returned.
 */
package com.garneno.wotu.mq.kafka.core.config;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garneno.wotu.mq.kafka.core.annotation.ConsumerMethod;
import com.garneno.wotu.mq.kafka.core.entity.KafkaConsumerReport;
import com.garneno.wotu.mq.kafka.core.service.ConsumerConvention;

import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.core.ResolvableType;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.kafka.annotation.KafkaListenerConfigurer;
import org.springframework.kafka.config.KafkaListenerContainerFactory;
import org.springframework.kafka.config.KafkaListenerEndpointRegistrar;
import org.springframework.kafka.config.MethodKafkaListenerEndpoint;
import org.springframework.kafka.support.Acknowledgment;
import org.springframework.kafka.support.JacksonUtils;
import org.springframework.kafka.support.serializer.JsonDeserializer;
import org.springframework.messaging.handler.annotation.support.DefaultMessageHandlerMethodFactory;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

/**
 * Gives every {@link ConsumerConvention} bean a listener on the topic named by its scene, through
 * the container factory "wtCamundaBpmKafkaJkJvContainerFactory" (manual acknowledgement). The
 * consumer group is the bean name. Since the records carry no type headers, key and value are read
 * as the types the bean declares for ConsumerConvention.
 */
@Component
public class ConsumerConventionListenerConfigurer implements KafkaListenerConfigurer {
    private static final Logger log = LoggerFactory.getLogger(ConsumerConventionListenerConfigurer.class);

    /**
     * Resolved once; every endpoint calls this same method, and only the ConventionListener
     * instance set as the endpoint's bean differs.
     */
    private static final Method ON_MESSAGE = ReflectionUtils.findMethod(ConventionListener.class, "onMessage",
            ConsumerRecord.class, Acknowledgment.class);

    private final ObjectMapper objectMapper = JacksonUtils.enhancedObjectMapper();

    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    @Qualifier("wtCamundaBpmKafkaJkJvContainerFactory")
    private KafkaListenerContainerFactory<?> containerFactory;

    @Autowired
    private PlatformTransactionManager transactionManager;

    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public void configureKafkaListeners(KafkaListenerEndpointRegistrar registrar) {
        // One factory serves all endpoints; afterPropertiesSet must run first, as it sets up the
        // argument resolvers that supply ConsumerRecord and Acknowledgment to onMessage.
        DefaultMessageHandlerMethodFactory handlerMethodFactory = new DefaultMessageHandlerMethodFactory();
        handlerMethodFactory.afterPropertiesSet();
        Map<String, ConsumerConvention> conventions = applicationContext.getBeansOfType(ConsumerConvention.class);
        for (Map.Entry<String, ConsumerConvention> entry : conventions.entrySet()) {
            ConsumerConvention<?, ?> convention = entry.getValue();
            // Unwraps the AOP proxy and any CGLIB subclass so the declared class is inspected,
            // which is where the annotation and the generic type arguments are found.
            Class<?> userClass = ClassUtils.getUserClass(AopUtils.getTargetClass(convention));
            // Only the first annotated public method found is used; a bean without one stops
            // startup with IllegalStateException.
            Method method = Arrays.stream(userClass.getMethods())
                    .filter(m -> AnnotationUtils.findAnnotation(m, ConsumerMethod.class) != null)
                    .findFirst()
                    .orElseThrow(() -> new IllegalStateException(userClass.getName() + " has no @ConsumerMethod method"));
            // Resolves the type arguments the class binds for ConsumerConvention: a bean declared
            // as ConsumerConvention<String, StartProcessInstance> yields java.lang.String as key
            // type and StartProcessInstance as value type. Both must be concrete, since an
            // unresolved one gives null and getName then fails.
            ResolvableType types = ResolvableType.forClass(userClass).as(ConsumerConvention.class);
            // The scene may hold ${...} placeholders taken from the environment; one that cannot
            // be resolved fails startup.
            String topic = applicationContext.getEnvironment().resolveRequiredPlaceholders(convention.buildScene());

            Properties consumerProperties = new Properties();
            consumerProperties.setProperty(JsonDeserializer.KEY_DEFAULT_TYPE, types.resolveGeneric(0).getName());
            consumerProperties.setProperty(JsonDeserializer.VALUE_DEFAULT_TYPE, types.resolveGeneric(1).getName());

            MethodKafkaListenerEndpoint<Object, Object> endpoint = new MethodKafkaListenerEndpoint<>();
            endpoint.setId(entry.getKey());
            endpoint.setGroupId(entry.getKey());
            endpoint.setTopics(topic);
            endpoint.setConsumerProperties(consumerProperties);
            // selectInvocableMethod maps the method found on the user class onto the proxy's
            // class, so the call goes through the proxy.
            endpoint.setBean(new ConventionListener(convention, topic,
                    AopUtils.selectInvocableMethod(method, convention.getClass())));
            endpoint.setMethod(ON_MESSAGE);
            endpoint.setMessageHandlerMethodFactory(handlerMethodFactory);
            registrar.registerEndpoint(endpoint, containerFactory);
            log.info("Kafka consumer {} listens on topic {}", entry.getKey(), topic);
        }
    }

    /**
     * Handles the records of one convention bean.
     */
    private class ConventionListener {
        private final ConsumerConvention<Object, Object> convention;
        /**
         * The resolved scene, which is the topic.
         */
        private final String scene;
        private final Method consumerMethod;

        @SuppressWarnings("unchecked")
        ConventionListener(ConsumerConvention<?, ?> convention, String scene, Method consumerMethod) {
            this.convention = (ConsumerConvention<Object, Object>) convention;
            this.scene = scene;
            this.consumerMethod = consumerMethod;
        }

        /**
         * Stores the record and calls the consumer method in one transaction, unless the scene and
         * unique key were handled before; acknowledges once that transaction has committed. A
         * failure rolls both back and goes to the container's error handler.
         */
        public void onMessage(ConsumerRecord<Object, Object> record, Acknowledgment acknowledgment) {
            String uniqueKey = convention.buildUniqueKey(record);
            // A fresh template with default settings, so the count, the insert and the consumer
            // call share one transaction that commits when the lambda returns.
            new TransactionTemplate(transactionManager).executeWithoutResult(status -> {
                // Check then insert; the unique constraint on scene and uniqueKey backs this, so
                // if another transaction stored the same pair meanwhile, this insert fails at
                // flush or commit and everything rolls back.
                Long handled = entityManager
                        .createQuery("select count(r) from KafkaConsumerReport r where r.scene = :scene and r.uniqueKey = :uniqueKey",
                                Long.class)
                        .setParameter("scene", scene)
                        .setParameter("uniqueKey", uniqueKey)
                        .getSingleResult();
                if (handled > 0) {
                    log.info("Kafka record {}/{} was handled before, skipped", scene, uniqueKey);
                    // Leaves only the lambda; the empty transaction commits and the record is
                    // still acknowledged below, so the duplicate is not delivered again.
                    return;
                }
                KafkaConsumerReport report = new KafkaConsumerReport();
                report.setScene(scene);
                report.setUniqueKey(uniqueKey);
                report.setTopic(record.topic());
                report.setRecordPartition(record.partition());
                report.setRecordOffset(record.offset());
                // Stored as JSON text: a String key abc is kept as "abc", quotes included, and a
                // Long value 42 as 42.
                report.setKey(toJson(record.key()));
                report.setMessage(toJson(record.value()));
                // Persisted before the consumer runs, so a rollback caused by the consumer removes
                // this row as well and the record counts as unhandled.
                entityManager.persist(report);
                // ReflectionUtils rethrows runtime exceptions as they are and wraps checked ones
                // in UndeclaredThrowableException, so any failure rolls back the transaction.
                ReflectionUtils.invokeMethod(consumerMethod, convention, report);
            });
            // Reached only when executeWithoutResult returned normally, that is after a commit or
            // a skipped duplicate.
            acknowledgment.acknowledge();
        }
    }

    private String toJson(Object value) {
        try {
            return objectMapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            // Unchecked so it can leave the transaction lambda, where it causes a rollback.
            throw new UncheckedIOException(e);
        }
    }
}
