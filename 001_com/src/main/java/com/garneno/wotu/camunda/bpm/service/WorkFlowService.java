/*
 * Contract for administrative operations on process definitions and instances. It can reset,
 * recalculate and delete by single id or batch, and reassign an auth proxy for one user or many.
 * It can also recalculate a list of start ids with an operator id.
 */
package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.vo.OperationResult;

import java.util.List;

public interface WorkFlowService {

    OperationResult resetByProcDefId(String id);

    OperationResult resetByProcInstId(String id);

    OperationResult recalculateByProcDefId(String id);

    OperationResult recalculateByProcInstId(String id);

    OperationResult recalculateByProcInstIds(String[] ids);

    OperationResult deleteByProcInstId(String id);

    OperationResult deleteByProcInstIds(String[] ids);

    OperationResult modifyAuthProxy(String userId, String proxyUserId, String startId);

    void modifyAuthProxy(List<String> userIds, String proxyUserId, String startId, String procDefKey);

    OperationResult recalculateByProcDefIds(List<String> startIds, String operator);
}
