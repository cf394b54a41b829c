/*
 * Contract returning component class infos: auto-complete candidates, bill types, BPMN interfaces,
 * system types, and one class looked up by name.
 */
package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.vo.ClassInfo;

import java.util.List;

public interface EnvironmentVariableService {

    List<ClassInfo> getAutoCompleteComponents();

    List<ClassInfo> getAllDomainBillTypeComponents();

    List<ClassInfo> getAllBpmnInterfaceComponents();

    List<ClassInfo> getSystemTypeComponents();

    ClassInfo getTypeInfo(String className);
}
