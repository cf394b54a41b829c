/*
 * Records every conditional sequence flow expression of a process definition as
 * ProcessDefinitionExpressionEntity rows when the deployment is new. parseSequenceFlow buffers one
 * entity per flow that has a conditionExpression, in the instance field expressions. parseProcess
 * then replaces all stored rows for the definition key with that buffer and clears it. Flows must
 * therefore be parsed before their process's parseProcess call, and the buffer is state shared
 * across parses.
 */
package com.garneno.wotu.camunda.bpm.listener;

import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExpressionEntity;
import com.garneno.wotu.camunda.bpm.parser.WotuAbstractBpmnParseListener;
import com.garneno.wotu.camunda.bpm.repository.ProcessDefinitionExpressionEntityRepository;
import com.garneno.wotu.data.enclosure.SpringUtil;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.camunda.bpm.engine.impl.cfg.IdGenerator;
import org.camunda.bpm.engine.impl.context.Context;
import org.camunda.bpm.engine.impl.persistence.entity.DeploymentEntity;
import org.camunda.bpm.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.camunda.bpm.engine.impl.pvm.process.ScopeImpl;
import org.camunda.bpm.engine.impl.pvm.process.TransitionImpl;
import org.camunda.bpm.engine.impl.util.xml.Element;

/**
 * 解析流程定义中条件表达式的监听类
 */
public class SequenceFlowExpressionParseListener extends WotuAbstractBpmnParseListener {

    /**
     * 批量保存流程定义中的条件表达式
     */
    private List<ProcessDefinitionExpressionEntity> expressions = new ArrayList<>();

    @Override
    public void parseProcess(Element processElement, ProcessDefinitionEntity processDefinition, DeploymentEntity deployment) {
        // When the deployment is not new nothing is written, but the buffer is still cleared
        // below.
        if (deployment.isNew()) {
            ProcessDefinitionExpressionEntityRepository processDefinitionExpressionEntityRepository = SpringUtil.getBean(ProcessDefinitionExpressionEntityRepository.class);
            // Old rows for the key are deleted first, so each key keeps only the expressions of
            // its latest new deployment.
            List<ProcessDefinitionExpressionEntity> exps = processDefinitionExpressionEntityRepository.findByProcessDefinitionKey(processDefinition.getKey());
            if (!exps.isEmpty()) {
                processDefinitionExpressionEntityRepository.deleteInBatch(exps);
            }
            if (!expressions.isEmpty()) {
                processDefinitionExpressionEntityRepository.saveAll(expressions); // 批量保存流程定义中的条件表达式
            }
        }
        // Resetting here keeps one process's flows out of the next process this listener parses.
        expressions = new ArrayList<>();
    }

    @Override
    @SneakyThrows
    public void parseSequenceFlow(Element sequenceFlowElement, ScopeImpl scopeElement, TransitionImpl transition) {
        Element conditionExprElement = sequenceFlowElement.element("conditionExpression");
        if (conditionExprElement != null) {
            // The deploying engine's configuration, from the command context: at start-up the engine
            // bean is still being built while it deploys.
            IdGenerator idGenerator = Context.getProcessEngineConfiguration().getIdGenerator();
            ProcessDefinitionEntity def = (ProcessDefinitionEntity) transition.getProcessDefinition();
            ProcessDefinitionExpressionEntity e = new ProcessDefinitionExpressionEntity();
            // Ids come from the engine's own id generator.
            e.setId(idGenerator.getNextId());
            e.setProcessDefinitionName(def.getName());
            e.setProcessDefinitionKey(def.getKey());
            // The key is split on '-': 'order' gives StartId 'order' with BranchId 'STD',
            // 'order-BR1' gives 'order' and 'BR1', and 'a-b-c' fails the parse.
            String[] keyParts = def.getKey().split("-");
            try {
                if (keyParts.length == 1) {
                    e.setStartId(keyParts[0]);
                    e.setBranchId("STD");
                } else if (keyParts.length == 2) {
                    e.setStartId(keyParts[0]);
                    e.setBranchId(keyParts[1]);
                } else {
                    throw new Exception("流程定义Key的格式应为[StartId-BranchId]格式，请检查流程图");
                }
            } catch (Exception ex) {
                // The rethrow wraps the inner exception, and @SneakyThrows lets this checked
                // Exception leave a method that declares none, which aborts the parse.
                throw new Exception("流程定义Key的格式应为[StartId-BranchId]格式，请检查流程图", ex);
            }
            e.setActivityId(sequenceFlowElement.attribute("id"));
            e.setActivityName(sequenceFlowElement.attribute("name"));
            // Surrounding whitespace in the expression text is trimmed.
            e.setExpression(conditionExprElement.getText().trim());
            e.setElementType("sequenceFlow");
            expressions.add(e);
        }
    }
}
