/*
 * Factory the engine calls to create each BPMN parse. It gives every parse the same Spring
 * context, so the Kafka end-event behaviour can reach its beans.
 */
package org.camunda.bpm.engine.impl.cfg;

import org.camunda.bpm.engine.impl.bpmn.parser.BpmnParse;
import org.camunda.bpm.engine.impl.bpmn.parser.BpmnParser;
import org.camunda.bpm.engine.impl.bpmn.parser.WotuBpmnParse;
import org.springframework.context.ApplicationContext;

public class WotuBpmnParseFactory implements BpmnParseFactory {
    protected ApplicationContext applicationContext;

    public WotuBpmnParseFactory(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }
    public BpmnParse createBpmnParse(BpmnParser bpmnParser) {
        return new WotuBpmnParse(bpmnParser, applicationContext);
    }
}
