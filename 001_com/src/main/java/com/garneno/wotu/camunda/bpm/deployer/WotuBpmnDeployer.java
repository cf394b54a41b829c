package com.garneno.wotu.camunda.bpm.deployer;

import java.util.List;

import org.camunda.bpm.engine.impl.bpmn.deployer.BpmnDeployer;
import org.camunda.bpm.engine.impl.core.model.Properties;
import org.camunda.bpm.engine.impl.persistence.entity.DeploymentEntity;
import org.camunda.bpm.engine.impl.persistence.entity.ProcessDefinitionEntity;

/**
 * Pre-deployer that only parses: each BPMN resource goes through this deployer's own parser, so
 * its parse listeners see the model. The engine's own BPMN deployer runs after it on the same
 * resources and is the one that persists, caches and schedules the process definitions.
 */
public class WotuBpmnDeployer extends BpmnDeployer {

    /**
     * Persisting or loading the definitions here would make a second process definition per
     * process, so the parsed definitions are dropped.
     */
    @Override
    protected void postProcessDefinitions(DeploymentEntity deployment, List<ProcessDefinitionEntity> definitions, Properties properties) {
    }
}
