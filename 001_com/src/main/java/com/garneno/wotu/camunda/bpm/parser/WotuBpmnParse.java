package com.garneno.wotu.camunda.bpm.parser;

import org.camunda.bpm.engine.impl.bpmn.parser.BpmnParse;
import org.camunda.bpm.engine.impl.bpmn.parser.BpmnParseListener;
import org.camunda.bpm.engine.impl.bpmn.parser.BpmnParser;
import org.camunda.bpm.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.camunda.bpm.engine.impl.util.xml.Element;

/**
 * Parse step that calls Wotu listeners again after the engine has parsed a process.
 */
public class WotuBpmnParse extends BpmnParse {

    public WotuBpmnParse(BpmnParser parser) {
        super(parser);
    }

    @Override
    public ProcessDefinitionEntity parseProcess(Element processElement) {
        // The engine parse runs first, so Wotu listeners get the finished definition and not a
        // partly built one.
        ProcessDefinitionEntity processDefinition = super.parseProcess(processElement);

        // Notify the leading Wotu listeners, stopping at the first listener of another type
        for (BpmnParseListener parseListener : parseListeners) {
            // Only a leading run of Wotu listeners is called. If the first listener is of another
            // type, no Wotu listener is notified, so these listeners must be registered at the
            // front of the list.
            if (! (parseListener instanceof WotuAbstractBpmnParseListener)) break;
            ((WotuAbstractBpmnParseListener) parseListener).parseProcess(processElement, processDefinition, deployment);
        }

        return processDefinition;
    }
}
