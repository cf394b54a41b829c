/*
 * Drives the life cycle of Camunda process instances tied to business bills: start turns a queued
 * pending record into a running instance, push completes the user tasks of an approval, reset
 * replaces an instance with a new one for the same bill, and delete removes one. Each instance
 * carries a fixed set of variables written by start and reset (StartId, branchId, BillPk,
 * BillEntityType, domain and others), and push and reset read those names back, so the names must
 * stay in step. The bill is loaded and saved through EntityService by its pk and entity type name,
 * and its workflowguid field is set to the id of the instance that runs it. Expression validation
 * resets an instance, then evaluates every conditional sequence flow of the matching definitions
 * against the new execution.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.google.common.collect.Maps;
import com.garneno.wotu.Conv;
import com.garneno.wotu.ReflectUtil;
import com.garneno.wotu.StringUtils;
import com.garneno.wotu.YvanUtil;
import com.garneno.wotu.camunda.bpm.entity.PendingEntity;
import com.garneno.wotu.camunda.bpm.entity.PendingTaskEntity;
import com.garneno.wotu.camunda.bpm.repository.PendingRepository;
import com.garneno.wotu.camunda.bpm.repository.PendingTaskRepository;
import com.garneno.wotu.camunda.bpm.service.BpmConfigurationService;
import com.garneno.wotu.camunda.bpm.service.BpmService;
import com.garneno.wotu.camunda.bpm.service.ProcessDefinitionExtendService;
import com.garneno.wotu.camunda.bpm.vo.ConstKeys;
import com.garneno.wotu.camunda.bpm.vo.ProcessDefinitionInfo;
import com.garneno.wotu.camunda.bpm.vo.approve.ApproveParameter;
import com.garneno.wotu.camunda.bpm.vo.event.ApproveProcessInstance;
import com.garneno.wotu.camunda.bpm.vo.event.DeleteProcessInstance;
import com.garneno.wotu.camunda.bpm.vo.event.ResetProcessInstance;
import com.garneno.wotu.camunda.bpm.vo.event.StartProcessInstance;
import com.garneno.wotu.data.jpa.EntityService;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

import lombok.SneakyThrows;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.impl.Condition;
import org.camunda.bpm.engine.impl.ServiceImpl;
import org.camunda.bpm.engine.impl.bpmn.parser.BpmnParse;
import org.camunda.bpm.engine.impl.cmd.ValidateExpressionCommand;
import org.camunda.bpm.engine.impl.core.model.PropertyKey;
import org.camunda.bpm.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.camunda.bpm.engine.impl.persistence.entity.ProcessInstanceWithVariablesImpl;
import org.camunda.bpm.engine.impl.pvm.PvmTransition;
import org.camunda.bpm.engine.impl.pvm.process.ActivityImpl;
import org.camunda.bpm.engine.impl.pvm.process.TransitionImpl;
import org.camunda.bpm.engine.repository.ProcessDefinition;
import org.camunda.bpm.engine.rest.exception.InvalidRequestException;
import org.camunda.bpm.engine.runtime.ProcessInstance;
import org.camunda.bpm.engine.task.Task;
import org.camunda.bpm.engine.variable.impl.value.ObjectValueImpl;
import org.camunda.bpm.engine.variable.impl.value.PrimitiveTypeValueImpl.BooleanValueImpl;
import org.camunda.bpm.engine.variable.impl.value.PrimitiveTypeValueImpl.IntegerValueImpl;
import org.camunda.bpm.engine.variable.impl.value.PrimitiveTypeValueImpl.LongValueImpl;
import org.camunda.bpm.engine.variable.impl.value.PrimitiveTypeValueImpl.StringValueImpl;
import org.camunda.bpm.model.bpmn.BpmnModelInstance;
import org.camunda.bpm.model.bpmn.instance.UserTask;
import org.camunda.bpm.model.xml.instance.ModelElementInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * BpmService实现类
 */
@Service
@Primary
public class BpmServiceImpl implements BpmService {
    @Autowired
    private ProcessEngine processEngine;
    
    /**
     * Holds the queued start requests; start reads one by pk and deletes it once the instance is
     * about to be launched.
     */
    @Autowired
    private PendingRepository pendingRepository;

    /**
     * An optional row per bill naming the node a restarted process should begin at; when present,
     * start uses it and then deletes it.
     */
    @Autowired
    private PendingTaskRepository pendingTaskRepository;

    /**
     * Loads and saves bills generically, given a pk and the bill's entity class name rather than a
     * typed repository.
     */
    @Autowired
    private EntityService<Long> entityService;

    @Autowired
    private ProcessDefinitionExtendService processDefinitionExtendService;

    @Autowired
    private BpmConfigurationService bpmConfigurationService;

    /**
     * Both the pending delete and the bill saves run in this transaction, and rollbackFor =
     * Exception.class makes checked exceptions roll it back too, not only runtime ones.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ProcessInstance start(StartProcessInstance startProcessInstance) {
        // A missing pending record is an error, so callers can't start a process without a queued
        // request.
        PendingEntity pending = pendingRepository.findById(startProcessInstance.getPendingPk()).orElse(null);
        if(pending == null) {
            throw new RuntimeException(MessageFormat.format("流程Pending没有找到。PendingPk：{0}", startProcessInstance.getPendingPk()));
        }
        // Looked up by the bill pk, not the pending pk; a null result selects the plain start
        // further down.
        PendingTaskEntity pendingTask = pendingTaskRepository.findByBillPk(pending.getBillPk());
        String startId = pending.getStartId();
        String branchId = pending.getBranchId();
        String billTypeCode = pending.getBillTypeCode();
        long billPk = pending.getBillPk();
        String billEntityType = pending.getClassName();
        String authenticatedUserId = pending.getOpId();

        //检查单据是否可用
        Object bill = entityService.getEntityById(billPk, billEntityType, true);
        // Bills are handled by reflection, so these fields are optional: without BillID the id is
        // an empty string, and without deleteFlag the bill counts as usable (0).
        String billId = ReflectUtil.hasFieldName(bill, "BillID") ? ReflectUtil.getValue(bill, "BillID").toString() : "";
        int deleteFlag = ReflectUtil.hasFieldName(bill, "deleteFlag") ? (int)ReflectUtil.getValue(bill, "deleteFlag") : 0;
        if(deleteFlag != 0) {
            throw new RuntimeException(MessageFormat.format("单据不可用，请检查DeleteFlag字段值。BillId：{0}", billId));
        }
        //保存单据
        if(ReflectUtil.hasFieldName(bill, "lineId")) {
            // Bills that have a lineId field get it set to this fixed value and are saved before
            // the process starts; the saved entity replaces the local reference.
            ReflectUtil.setValue(bill, "lineId", 666);
            bill = entityService.save(bill, billEntityType);
        }

        // The default definition key joins the two ids with a hyphen, e.g. startId "PO" and
        // branchId "01" give "PO-01".
        String processDefinitionKey = MessageFormat.format("{0}-{1}", startId, branchId);

        Map<String, Object> variables = new HashMap<>();
        //1：查询流程配置默认值
        //2：流程Key处理：判断是否集中管控流程
        ProcessDefinitionInfo configuration = bpmConfigurationService.getBpmConfiguration(startId, branchId);
        if(configuration != null) {
            // A centralized flag of 1 replaces the per-branch key with the configured one, and a
            // blank configured key stops the start. With no configuration at all, the default key
            // is kept and no Centralized variable is written.
            if(configuration.getCentralized() == 1) {
                processDefinitionKey = configuration.getProcDefKey();
                if(StringUtils.isBlank(processDefinitionKey)) {
                    throw new RuntimeException(MessageFormat.format("集中管控流程{0}未分配给当前公司{1},请检查配置", startId, branchId));
                }
            }
            //是否集中管控
            variables.put("Centralized", new IntegerValueImpl(configuration.getCentralized()));
        }

        //变量处理
        variables.put("StartId", new StringValueImpl(startId));
        // The variables below are the contract read later: push reads BillPk and BillEntityType, a
        // send-back reads authenticatedUserId, and reset copies all of them into the new instance.
        variables.put("branchId", new StringValueImpl(branchId));
        // domain is a map snapshot of the bill, taken before workflowguid is set, and is what
        // process expressions see.
        variables.put("domain", new ObjectValueImpl(YvanUtil.entityToMap(bill)));
        variables.put("billId", new StringValueImpl(billId));
        variables.put("BillPk", new LongValueImpl(billPk));
        variables.put("BillEntityType", new StringValueImpl(billEntityType));
        variables.put("billTypeCode", new StringValueImpl(billTypeCode));
        variables.put("processDefinitionKey", new StringValueImpl(processDefinitionKey));
        variables.put("authenticatedUserId", new StringValueImpl(authenticatedUserId));
        // Camunda keeps the authenticated user per thread, so the instance started below is
        // attributed to the pending record's operator.
        processEngine.getIdentityService().setAuthenticatedUserId(authenticatedUserId);

        //删除pending
        pendingRepository.delete(pending);

        ProcessInstance processInstance = null;
        // With no pending task, the process runs from its start event. Otherwise the code tries,
        // in order, the node whose id equals TaskDefId, then the first UserTask whose name equals
        // TaskName, and falls back to a normal start when neither is found.
        if(pendingTask == null) {
            //启动整个流程
            processInstance = processEngine.getRuntimeService().startProcessInstanceByKey(processDefinitionKey, variables);
            //设置流程GUID到域对象
            ReflectUtil.setValue(bill, "workflowguid", processInstance.getProcessInstanceId());
            // Writes the new instance id into the bill's workflowguid field so the bill can be
            // matched to its process.
            bill = entityService.save(bill, billEntityType);
        }
        else {
            //从指定节点启动流程
            ProcessDefinition def = processEngine.getRepositoryService()
                    .createProcessDefinitionQuery()
                    .processDefinitionKey(processDefinitionKey)
                    .withoutTenantId()
                    .latestVersion()
                    .singleResult();
            // Only the latest version without a tenant id is used here; singleResult yields null
            // when no such definition exists.
            if(def == null){
                throw new RuntimeException(MessageFormat.format("启动流程失败,定义未找到。Key：{0}", processDefinitionKey));
            }
            BpmnModelInstance modelInstance = processEngine.getRepositoryService().getBpmnModelInstance(def.getId());
            if(modelInstance != null) {
                // TaskDefId is matched against BPMN element ids, e.g. "Task_Review" selects the
                // element with that id in the latest model.
                ModelElementInstance taskInst = modelInstance.getModelElementById(pendingTask.getTaskDefId());
                if(taskInst != null) {
                    // startBeforeActivity skips everything ahead of the chosen node, so the
                    // instance begins with that node active.
                    processInstance = processEngine.getRuntimeService().createProcessInstanceByKey(processDefinitionKey)
                            .setVariables(variables)
                            .startBeforeActivity(taskInst.getAttributeValue("id"))
                            .setVariables(variables)
                            .execute();
                    if(processInstance != null) {
                        //设置流程GUID到域对象
                        ReflectUtil.setValue(bill, "workflowguid", processInstance.getProcessInstanceId());
                        bill = entityService.save(bill, billEntityType);
                        // After the guid is saved, the domain variable is refreshed from the saved
                        // bill so the running instance sees the current bill including its
                        // workflowguid.
                        processEngine.getRuntimeService().setVariable(processInstance.getId(), "domain", new ObjectValueImpl(YvanUtil.entityToMap(bill)));
                    }
                }
                else {
                    if(StringUtils.isBlank(pendingTask.getTaskName())) {
                        processInstance = processEngine.getRuntimeService().startProcessInstanceByKey(processDefinitionKey, variables);
                    }
                    else {
                        // Name match trace: TaskDefId "Task_X" isn't in the model, TaskName is
                        // "Review", and a UserTask named "Review" has id "Task_7", so the instance
                        // starts before "Task_7".
                        taskInst = modelInstance.getModelElementsByType(UserTask.class).stream().filter(t -> pendingTask.getTaskName().equals(t.getName())).findFirst().orElse(null);
                        if(taskInst != null) {
                            processInstance = processEngine.getRuntimeService().createProcessInstanceByKey(processDefinitionKey)
                                    .setVariables(variables)
                                    .startBeforeActivity(taskInst.getAttributeValue("id"))
                                    .setVariables(variables)
                                    .execute();
                            if(processInstance != null) {
                                //设置流程GUID到域对象
                                ReflectUtil.setValue(bill, "workflowguid", processInstance.getProcessInstanceId());
                                bill = entityService.save(bill, billEntityType);
                                processEngine.getRuntimeService().setVariable(processInstance.getId(), "domain", new ObjectValueImpl(YvanUtil.entityToMap(bill)));
                            }
                        }
                        else{
                            processInstance = processEngine.getRuntimeService().startProcessInstanceByKey(processDefinitionKey, variables);
                        }
                    }
                }
            }
            else {
                processInstance = processEngine.getRuntimeService().startProcessInstanceByKey(processDefinitionKey, variables);
            }
            //删除PendingTask
            pendingTaskRepository.delete(pendingTask);
        }
        // Only the startBeforeActivity paths can leave this null, when execute returns nothing.
        if(processInstance == null){
            throw new RuntimeException(MessageFormat.format("启动流程失败。Key：{0}", processDefinitionKey));
        }
        return processInstance;
    }

    /**
     * Turns an approval request given by instance id, node name and auditor into explicit task
     * ids, then hands off to the parameter-based push.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void push(ApproveProcessInstance approveProcessInstance) {
        String processInstanceId = approveProcessInstance.getProcessInstanceId();
        String auditName = approveProcessInstance.getAuditName();
        String auditorId = approveProcessInstance.getAuditorId();
        if(org.apache.commons.lang3.StringUtils.isBlank(processInstanceId)) throw new RuntimeException("工作流Guid不能为空");
        if(org.apache.commons.lang3.StringUtils.isBlank(auditName)) throw new RuntimeException("审核节点不能为空");
        // For a send-back with no auditor given, the auditor becomes the user that started the
        // instance, read from the authenticatedUserId variable set by start or reset.
        if(ConstKeys.SEND_BACK_AUDIT_NAME.equals(auditName) && org.apache.commons.lang3.StringUtils.isBlank(auditorId)) {
            //发回修改时审核人取流程发起人
            Object authenticatedUserId = processEngine.getRuntimeService().getVariable(processInstanceId, "authenticatedUserId");
            if(authenticatedUserId != null) {
                auditorId = authenticatedUserId.toString();
            }
        }
        // Matches tasks of this instance whose name equals auditName and whose assignee is the
        // auditor or which involve the auditor as a candidate or other participant.
        List<Task> tasks = processEngine.getTaskService().createTaskQuery()
                .processInstanceId(processInstanceId)
                .taskName(auditName)
                //auditorId=分配人or候选人
                .or()
                .taskAssignee(auditorId)
                .taskInvolvedUser(auditorId)
                .endOr()
                .list();
        // An empty result means this auditor has nothing to approve at this node, and nothing is
        // completed.
        if(tasks.size() == 0) {
            throw new RuntimeException(MessageFormat.format("没有需要审核的待办。ProcessInstanceId：{0}，审核节点：{1}，审核人：{2}", processInstanceId, auditName, auditorId));
        }
        // distinct guards against a task id appearing twice, so no task is completed twice.
        List<String> taskIds = tasks.stream().map(t -> t.getId()).distinct().collect(Collectors.toList());

        ApproveParameter approveParameter = new ApproveParameter();
        approveParameter.setProcessInstanceId(processInstanceId);
        approveParameter.setAuditorId(auditorId);
        approveParameter.setIsApproved(approveProcessInstance.getIsApproved());
        approveParameter.setEquipmentCode(approveProcessInstance.getEquipmentCode());
        approveParameter.setSource(approveProcessInstance.getSource());
        approveParameter.setApproveOpinion(approveProcessInstance.getApproveOpinion());
        approveParameter.setTaskIds(taskIds);
        push(approveParameter);
    }

    @Override
    @SneakyThrows
    @Transactional(rollbackFor = Exception.class)
    public void push(ApproveParameter approveParameter) {
        // All four inputs are required; each failure names the missing field as the exception
        // message.
        if(org.apache.commons.lang3.StringUtils.isBlank(approveParameter.getProcessInstanceId())) throw new IllegalArgumentException("processInstanceId");
        if(org.apache.commons.lang3.StringUtils.isBlank(approveParameter.getAuditorId())) throw new IllegalArgumentException("auditorId");
        if(approveParameter.getIsApproved() == null) throw new IllegalArgumentException("isApproved");
        if(approveParameter.getTaskIds() == null || approveParameter.getTaskIds().size() == 0) throw new IllegalArgumentException("taskIds");

        //处理域对象的保存
        long pk = Long.parseLong(processEngine.getRuntimeService().getVariable(approveParameter.getProcessInstanceId(), "BillPk").toString());
        String billEntityType = processEngine.getRuntimeService().getVariable(approveParameter.getProcessInstanceId(), "BillEntityType").toString();
        Object bill = null;
        if(org.apache.commons.lang3.StringUtils.isNotBlank(approveParameter.getBillJsonString())) {
            // The JSON is deserialized into the class named by BillEntityType, so it must carry
            // that class's field names.
            Object inputBill = YvanUtil.jsonToObj(approveParameter.getBillJsonString(), Class.forName(billEntityType));
            if(inputBill == null) {
                throw new RuntimeException(MessageFormat.format("单据转换失败。BillEntityType：{0}", billEntityType));
            }
            // A bill without a pk field counts as pk 0. Example: the instance holds BillPk 1001
            // and the JSON has pk 1002, so the save is refused.
            long inputBillPk = ReflectUtil.hasFieldName(inputBill, "pk") ? (long)ReflectUtil.getValue(inputBill, "pk") : 0;
            if(inputBillPk != pk) {
                throw new RuntimeException(MessageFormat.format("保存单据与原单据不一致。OriginalPk：{0}，CurrentPk：{1}", pk, inputBillPk));
            }
            bill = entityService.save(inputBill, billEntityType);
        }
        //更新域对象
        bill = entityService.getEntityById(pk, billEntityType, true);
        // domain is updated before any task is completed, so conditions evaluated during
        // completion see the current bill.
        processEngine.getRuntimeService().setVariable(approveParameter.getProcessInstanceId(), "domain", new ObjectValueImpl(YvanUtil.entityToMap(bill)));

        // Each task is completed with its own variable map carrying the same approval values;
        // complete can move the process on before the next task id is handled.
        for(String taskId : approveParameter.getTaskIds()) {
            //审核同意标志
            Map<String, Object> variables = new HashMap<>();
            variables.put("IsApproved", new BooleanValueImpl(approveParameter.getIsApproved()));
            variables.put("AuditorId", new StringValueImpl(approveParameter.getAuditorId()));
            variables.put("EquipmentCode", new StringValueImpl(approveParameter.getEquipmentCode()));
            variables.put("Source", new StringValueImpl(approveParameter.getSource()));
            // ApproveOpinionObject is written only when an opinion is given.
            if(approveParameter.getApproveOpinion() != null) {
                //审核意见Object
                variables.put("ApproveOpinionObject", new ObjectValueImpl(approveParameter.getApproveOpinion()));
            }
            processEngine.getTaskService().complete(taskId, variables);
        }

    }

    /**
     * Replaces a running instance with a new one for the same bill and the same definition key,
     * with freshly built variables.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ProcessInstance reset(ResetProcessInstance resetProcessInstance) {
        // The variables must be read before the delete below, because after deletion the
        // instance's runtime variables are no longer available.
        Map<String, Object> variables = processEngine.getRuntimeService().getVariables(resetProcessInstance.getOriginalProcessInstanceId());
        String startId = variables.get("StartId").toString();
        String branchId = variables.get("branchId").toString();
        String billTypeCode = variables.get("billTypeCode").toString();
        // BillPk falls back to 0 when it can't be converted.
        long billPk = Conv.NL(variables.get("BillPk"), 0L);
        String billEntityType = variables.get("BillEntityType").toString();
        String authenticatedUserId = variables.get("authenticatedUserId").toString();
        int centralized = Conv.NI(variables.get("Centralized"));
        Object bill = entityService.getEntityById(billPk, billEntityType, true);
        String billId = ReflectUtil.hasFieldName(bill, "BillID") ? ReflectUtil.getValue(bill, "BillID").toString() : "";

        // The stored key is reused, so a centralized key chosen at start stays in effect without
        // looking up the configuration again.
        String processDefinitionKey = variables.get("processDefinitionKey").toString();

        DeleteProcessInstance deleteProcessInstance = new DeleteProcessInstance();
        deleteProcessInstance.setProcessInstanceId(resetProcessInstance.getOriginalProcessInstanceId());
        deleteProcessInstance.setDeleteReason("BillReseted");
        // Deletion runs with the reason "BillReseted"; delete does nothing when the instance no
        // longer exists.
        this.delete(deleteProcessInstance);

        processEngine.getIdentityService().setAuthenticatedUserId(variables.getOrDefault("authenticatedUserId", "").toString());

        // Same variable names as start writes, with domain rebuilt from the bill as it is now.
        Map<String, Object> newVariables = new HashMap<>();
        newVariables.put("Centralized", new IntegerValueImpl(centralized));
        newVariables.put("StartId", new StringValueImpl(startId));
        newVariables.put("branchId", new StringValueImpl(branchId));
        newVariables.put("domain", new ObjectValueImpl(YvanUtil.entityToMap(bill)));
        newVariables.put("billId", new StringValueImpl(billId));
        newVariables.put("BillPk", new LongValueImpl(billPk));
        newVariables.put("BillEntityType", new StringValueImpl(billEntityType));
        newVariables.put("billTypeCode", new StringValueImpl(billTypeCode));
        newVariables.put("processDefinitionKey", new StringValueImpl(processDefinitionKey));
        newVariables.put("authenticatedUserId", new StringValueImpl(authenticatedUserId));

        ProcessInstance processInstance = processEngine.getRuntimeService().startProcessInstanceByKey(processDefinitionKey, newVariables);
        // The bill now points to the new instance instead of the deleted one.
        ReflectUtil.setValue(bill, "workflowguid", processInstance.getProcessInstanceId());
        entityService.save(bill, billEntityType);

        return processInstance;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(DeleteProcessInstance deleteProcessInstance) {
        // The four false flags keep custom listeners and I/O mappings running, mark the deletion
        // as not externally terminated, and include sub-processes. The IfExists form ends quietly
        // when the id is unknown.
        processEngine.getRuntimeService().deleteProcessInstanceIfExists(deleteProcessInstance.getProcessInstanceId(), deleteProcessInstance.getDeleteReason(), false, false, false, false);
    }

    /**
     * Resets the given instance for real, then checks the conditions of every definition key
     * linked to startId against the new instance's execution. Any failure, including the reset,
     * surfaces as a 400 request error.
     */
    @Override
    public Map<String, String> startWithValidateExpression(String startId, String processInstanceId) {
        try {
            ResetProcessInstance resetProcessInstance = new ResetProcessInstance(processInstanceId, "校验表达式");
            // The cast gives access to the new instance's execution entity, which serves as the
            // DelegateExecution the conditions are evaluated against.
            ProcessInstanceWithVariablesImpl processInstance = (ProcessInstanceWithVariablesImpl) this.reset(resetProcessInstance);
            List<String> keys = processDefinitionExtendService.getProcessDefinitionMaxVersionExtendInfosByStartId(startId)
                    .stream().map(d -> d.getProcessDefinitionKey()).distinct().collect(Collectors.toList());
            return validateExpression(keys.toArray(new String[keys.size()]), processInstance.getExecutionEntity());
        }
        catch (Exception e){
            throw new InvalidRequestException(Response.Status.BAD_REQUEST, e, "校验表达式过程发生异常");
        }
    }

    /**
     * Returns problems only: an empty map means every condition evaluated without a message.
     * Insertion order puts key-level failures from the first loop before expression failures from
     * the second.
     */
    private Map<String, String> validateExpression(String[] keys, DelegateExecution delegateExecution) {
        Map<String, Condition> expressions = Maps.newLinkedHashMap();
        Map<String, String> ret = Maps.newLinkedHashMap();

        for (String k : keys
        ) {
            try {
                Map<String, Condition> exp = getAllExpressionByKey(k);
                // Entries are keyed "definitionKey-conditionText", e.g. key "PO-01" with condition
                // "${amount > 100}" gives "PO-01-${amount > 100}"; the first entry wins on
                // repeats.
                exp.forEach((conditionText, condition) -> expressions.putIfAbsent(k + "-" + conditionText, condition));
            } catch (Exception ex) {
                // A key that can't be loaded is reported under the key alone. The message and the
                // root cause message are joined directly, e.g. "boom" with no root cause gives
                // "boomnull".
                ret.putIfAbsent(k, ex.getMessage() == null ? "null" : ex.getMessage() + (ExceptionUtils.getRootCause(ex) == null ? "null" : ExceptionUtils.getRootCause(ex).getMessage()));
            }
        }
        for (String expressionKey : expressions.keySet()) {
            try {
                // The command runs through the runtime service's command executor, which requires
                // the cast to ServiceImpl; a non-empty returned message counts as a failure.
                String message = ((ServiceImpl) processEngine.getRuntimeService()).getCommandExecutor().execute(new ValidateExpressionCommand(expressions.get(expressionKey), delegateExecution));
                if (!StringUtils.isNullOrEmpty(message)) {
                    ret.putIfAbsent(expressionKey, message);
                }
            } catch (Exception ex) {
                ret.putIfAbsent(expressionKey, ex.getMessage());
            }

        }
        return ret;
    }

    /**
     * Takes the latest version of the key with no tenant filter, then collects its conditions.
     */
    private Map<String, Condition> getAllExpressionByKey(String key) {
        ProcessDefinition def = processEngine.getRepositoryService()
                .createProcessDefinitionQuery()
                .processDefinitionKey(key)
                .latestVersion()
                .singleResult();
        return getAllExpression(def.getId());
    }

    /**
     * Collects every conditional outgoing sequence flow of the definition's top-level activities,
     * keyed by the condition's source text. Identical text on several flows is kept once, with the
     * first flow's Condition.
     */
    public Map<String, Condition> getAllExpression(String defId) {

        ProcessDefinitionEntity def = (ProcessDefinitionEntity) processEngine.getRepositoryService().getProcessDefinition(defId);
        Map<String, Condition> exps = Maps.newLinkedHashMap();
        for (ActivityImpl act : def.getActivities()) {

            for (PvmTransition tran : act.getOutgoingTransitions()) {
                TransitionImpl t = (TransitionImpl) tran;
                // Only transitions that carry a parsed condition are taken; unconditional flows
                // are skipped.
                if (t.getProperties().contains(new PropertyKey(BpmnParse.PROPERTYNAME_CONDITION))) {
                    String text = (String) t.getProperties().get(new PropertyKey(BpmnParse.PROPERTYNAME_CONDITION_TEXT));

                    Condition exp = (Condition) t.getProperties().get(new PropertyKey(BpmnParse.PROPERTYNAME_CONDITION));
                    // The text is the raw expression as written in the model, used as the report
                    // key by validateExpression.
                    exps.putIfAbsent(text, exp);
                }
            }
        }
        return exps;
    }
}
