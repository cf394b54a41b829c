/*
 * Contract for driving Camunda process instances: start, push forward by approval, reset, delete,
 * and a start variant that takes a business key and an extra parameter and returns a string map.
 * Because the interface is @Validated, Spring method validation rejects null for the five @NotNull
 * parameters before any implementation runs; startWithValidateExpression carries no such check.
 */
package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.vo.approve.ApproveParameter;
import com.garneno.wotu.camunda.bpm.vo.event.ApproveProcessInstance;
import com.garneno.wotu.camunda.bpm.vo.event.DeleteProcessInstance;
import com.garneno.wotu.camunda.bpm.vo.event.ResetProcessInstance;
import com.garneno.wotu.camunda.bpm.vo.event.StartProcessInstance;

import java.util.Map;

import javax.validation.constraints.NotNull;

import org.camunda.bpm.engine.runtime.ProcessInstance;
import org.springframework.validation.annotation.Validated;

@Validated
public interface BpmService {

    ProcessInstance start(@NotNull StartProcessInstance startProcessInstance);

    void push(@NotNull ApproveProcessInstance approveProcessInstance);

    void push(@NotNull ApproveParameter approveParameterVo);

    ProcessInstance reset(@NotNull ResetProcessInstance resetProcessInstance);

    void delete(@NotNull DeleteProcessInstance deleteProcessInstance);

    Map<String, String> startWithValidateExpression(String businessKey, String extParam);

}
