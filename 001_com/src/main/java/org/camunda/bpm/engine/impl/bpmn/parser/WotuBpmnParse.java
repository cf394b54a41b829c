/*
 * Extends the engine's BPMN parse so that message end events publish through Kafka. After the base
 * class has built the end events of a scope, each endEvent whose messageEventDefinition is not
 * service-task-like gets its behaviour replaced by the Kafka throw behaviour. That behaviour
 * receives the Spring context held here.
 */
package org.camunda.bpm.engine.impl.bpmn.parser;

import org.camunda.bpm.engine.impl.bpmn.behavior.IntermediateMessageThrowKafkaEventActivityBehavior;
import org.camunda.bpm.engine.impl.pvm.process.ActivityImpl;
import org.camunda.bpm.engine.impl.pvm.process.ScopeImpl;
import org.camunda.bpm.engine.impl.util.xml.Element;
import org.springframework.context.ApplicationContext;

public class WotuBpmnParse extends BpmnParse {
    protected ApplicationContext applicationContext;

    public WotuBpmnParse(BpmnParser parser, ApplicationContext applicationContext) {
        super(parser);
        this.applicationContext = applicationContext;
    }

    @Override
    public void parseEndEvents(Element parentElement, ScopeImpl scope) {
        // The base parse must run first, because findActivity below relies on the activities it
        // creates.
        super.parseEndEvents(parentElement, scope);
        //使用「Kafka」抛出消息
        for (Element endEventElement : parentElement.elements("endEvent")) {
            ActivityImpl activity = scope.findActivity(endEventElement.attribute("id"));
            Element messageEventDefinitionElement = endEventElement.element(MESSAGE_EVENT_DEFINITION);
            // A message definition with a Java class, expression or connector keeps the engine's
            // behaviour.
            if ((messageEventDefinitionElement == null) || (isServiceTaskLike(messageEventDefinitionElement))) {
                continue;
            }
            // Parses the message reference into a declaration whose event name the Kafka behaviour
            // reads when it fires.
            EventSubscriptionDeclaration messageDeclaration = parseMessageEventDefinition(messageEventDefinitionElement, activity.getId());
            activity.setActivityBehavior(new IntermediateMessageThrowKafkaEventActivityBehavior(applicationContext, messageDeclaration));
        }
    }
}
