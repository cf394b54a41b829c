/*
 * Base parse listener that adds a per-process hook, which WotuBpmnParse calls after the engine
 * parses each process.
 */
package com.garneno.wotu.camunda.bpm.parser;

import org.camunda.bpm.engine.impl.bpmn.parser.AbstractBpmnParseListener;
import org.camunda.bpm.engine.impl.persistence.entity.DeploymentEntity;
import org.camunda.bpm.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.camunda.bpm.engine.impl.util.xml.Element;

public class WotuAbstractBpmnParseListener extends AbstractBpmnParseListener {
    /**
     * Does nothing by default; subclasses override it to receive the element, the built definition
     * and the deployment.
     */
    public void parseProcess(Element processElement, ProcessDefinitionEntity processDefinition, DeploymentEntity deployment) {}
}
