/*
 * Carries the data for deploying a process definition: the resource, its type (bpmn unless set),
 * the extension record, its authorization list, a configuration object, and where the definition
 * came from. The four DEFINITION_FROM constants name the values definitionFrom is meant to hold,
 * and new is the default.
 */
package com.garneno.wotu.camunda.bpm.vo;

import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionAuth;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExtend;

import java.io.Serializable;
import java.util.List;

public class DeploymentData implements Serializable {
    public final static String DEFINITION_FROM_NEW = "new";
    public final static String DEFINITION_FROM_EDIT = "edit";
    public final static String DEFINITION_FROM_COPY = "copy";
    public final static String DEFINITION_FROM_INIT = "init";

    /**
     * No default, so it is null until setResource is called.
     */
    private ResourceData resource;

    /**
     * form data
     */
    private String resourceType = "bpmn";

    /**
     * form data
     */
    private ProcessDefinitionExtend processDefinitionExtend;

    /**
     * form data
     */
    private List<ProcessDefinitionAuth> processDefinitionAuths;

    /**
     * form data
     * 数据传输对象，不对应数据库里的任一个表
     */
    private ProcessDefinitionInfo configuration;

    /**
     * 前端字段，不做保存
     * 流程定义的来源：新建、复制、编辑、初始化
     */
    private String definitionFrom = DEFINITION_FROM_NEW;

    public ResourceData getResource() {
        return resource;
    }

    public String getResourceType() {
        return resourceType;
    }

    public ProcessDefinitionExtend getProcessDefinitionExtend() {
        return processDefinitionExtend;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this object.
     */
    public List<ProcessDefinitionAuth> getProcessDefinitionAuths() {
        return processDefinitionAuths;
    }

    public ProcessDefinitionInfo getConfiguration() {
        return configuration;
    }

    public String getDefinitionFrom() {
        return definitionFrom;
    }

    public void setResource(ResourceData resource) {
        this.resource = resource;
    }

    /**
     * Replaces the bpmn default, and passing null clears it.
     */
    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setProcessDefinitionExtend(ProcessDefinitionExtend processDefinitionExtend) {
        this.processDefinitionExtend = processDefinitionExtend;
    }

    public void setProcessDefinitionAuths(List<ProcessDefinitionAuth> processDefinitionAuths) {
        this.processDefinitionAuths = processDefinitionAuths;
    }

    public void setConfiguration(ProcessDefinitionInfo configuration) {
        this.configuration = configuration;
    }

    /**
     * Accepts any string, not only the four constants, and also accepts null, so readers cannot
     * count on one of the four being present.
     */
    public void setDefinitionFrom(String definitionFrom) {
        this.definitionFrom = definitionFrom;
    }
}
