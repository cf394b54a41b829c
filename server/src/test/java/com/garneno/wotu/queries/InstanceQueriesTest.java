/*
 * Runs two instances of a one-task process once for the whole class: "waiting" stays at its audit
 * task and "approved" is approved to its end. The three tests then read the to-do, completion,
 * process-state, user-task-state and sequence-flow rows written along the way. PER_CLASS lets the
 * @BeforeAll method be non-static and fill instance fields that every test shares. The tests only
 * read, so their order does not matter.
 */
package com.garneno.wotu.queries;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.garneno.wotu.ReflectUtil;
import com.garneno.wotu.WotuTestBase;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExtend;
import com.garneno.wotu.camunda.bpm.entity.ProcessStateEntity;
import com.garneno.wotu.camunda.bpm.entity.SequenceFlowStateEntity;
import com.garneno.wotu.camunda.bpm.entity.ToDoEntity;
import com.garneno.wotu.camunda.bpm.entity.UserTaskStateEntity;
import com.garneno.wotu.camunda.bpm.repository.ProcessDefinitionExtendRepository;
import com.garneno.wotu.camunda.bpm.service.CompletionService;
import com.garneno.wotu.camunda.bpm.service.ProcessStateService;
import com.garneno.wotu.camunda.bpm.service.SequenceFlowStateService;
import com.garneno.wotu.camunda.bpm.service.ToDoService;
import com.garneno.wotu.camunda.bpm.service.UserTaskStateService;
import com.garneno.wotu.camunda.bpm.vo.CompletionStatistic;
import com.garneno.wotu.camunda.bpm.vo.ProcessStatus;
import com.garneno.wotu.camunda.bpm.vo.ToDoBillList;
import com.garneno.wotu.camunda.bpm.vo.ToDoStatistic;
import com.garneno.wotu.camunda.bpm.vo.approve.ApproveOpinionInfo;
import com.garneno.wotu.data.jpa.EntityService;
import com.garneno.wotu.example.ExampleBill;
import com.garneno.wotu.mvc.PageResult;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.repository.ProcessDefinition;
import org.camunda.bpm.model.bpmn.Bpmn;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Jobs 14–16: the queries over the rows that the engine listeners write while two instances run,
 * one waiting at its audit task and one approved to its end.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class InstanceQueriesTest extends WotuTestBase {

    /**
     * Written both into each instance's StartId variable and into the extension row, so the to-do
     * and completion queries can filter and group by it.
     */
    private static final String START_ID = "QS-INST";

    @Autowired
    private ProcessEngine engine;

    @Autowired
    private ProcessDefinitionExtendRepository extendRepository;

    @Autowired
    private EntityService<Long> entityService;

    @Autowired
    private ToDoService toDoService;

    @Autowired
    private CompletionService completionService;

    @Autowired
    private ProcessStateService processStateService;

    @Autowired
    private UserTaskStateService userTaskStateService;

    @Autowired
    private SequenceFlowStateService sequenceFlowStateService;

    private ProcessDefinition definition;

    private String waiting;

    private String approved;

    /**
     * Start of the time window given to the completion queries.
     */
    private Date begin;

    @BeforeAll
    void runTwoInstances() {
        // One second before setup, so the approval made below falls inside the window used in
        // completedListAndStatistics.
        begin = new Date(System.currentTimeMillis() - 1000);
        // One task with three ways in: assignee qu1, candidate user qu2 and candidate group qg.
        definition = engine.getRepositoryService().createDeployment().addModelInstance("inst.bpmn", Bpmn.createExecutableProcess("QInst")
                .name("查询流程").startEvent().userTask("audit").name("审核").camundaAssignee("qu1").camundaCandidateUsers("qu2")
                .camundaCandidateGroups("qg").endEvent().done()).deployWithResult().getDeployedProcessDefinitions().get(0);
        // the extension values the deployment saves with the definition
        ProcessDefinitionExtend extend = new ProcessDefinitionExtend();
        // This row is the source of the module name, pre-action and next-action values that the
        // statistics tests expect.
        extend.setId(UUID.randomUUID().toString());
        extend.setProcessDefinitionId(definition.getId());
        extend.setProcessDefinitionKey(definition.getKey());
        extend.setProcessDefinitionVersion(definition.getVersion());
        extend.setStartId(START_ID);
        extend.setModuleTag("采购");
        extend.setPreAction("提交");
        extend.setNextAction("入库");
        extend.setJavaFullClassName(ExampleBill.class.getName());
        extendRepository.save(extend);

        // Both instances run on branch QB, with bills QB-1 (waiting) and QB-2 (approved).
        waiting = start("QB-1");
        approved = start("QB-2");
        // Each instance has exactly one task at this point, so singleResult is used.
        String task = engine.getTaskService().createTaskQuery().processInstanceId(approved).singleResult().getId();
        ApproveOpinionInfo opinion = new ApproveOpinionInfo();
        opinion.setApproveOpinion("同意");
        Map<String, Object> approval = new HashMap<>();
        // The audit history checked later shows this opinion together with auditor qu1.
        approval.put("ApproveOpinionObject", opinion);
        approval.put("AuditorId", "qu1");
        approval.put("IsApproved", true);
        engine.getTaskService().complete(task, approval);
    }

    /**
     * Starts an instance with the variables that describe its bill, and returns the instance id.
     * The bill is saved afterwards because it needs that id: workFlowGuid has to be set by
     * reflection, and the completion list reports it.
     */
    private String start(String billId) {
        Map<String, Object> variables = new HashMap<>();
        variables.put("StartId", START_ID);
        variables.put("branchId", "QB");
        variables.put("billId", billId);
        variables.put("billTypeCode", "QT");
        variables.put("BillEntityType", ExampleBill.class.getName());
        variables.put("authenticatedUserId", "qstarter");
        String processInstanceId = engine.getRuntimeService().startProcessInstanceById(definition.getId(), variables).getId();
        ExampleBill bill = new ExampleBill(billId, "QB", "qstarter");
        ReflectUtil.setValue(bill, "workFlowGuid", processInstanceId);
        entityService.save(bill, ExampleBill.class.getName());
        return processInstanceId;
    }

    @Test
    void toDoListStatisticsAndStatus() {
        // The approved instance's task is complete, so qu1 has a to-do only for the waiting one.
        ToDoBillList assigned = toDoService.getToDoList("qu1", START_ID, null);
        assertThat(assigned.getToDos()).extracting(ToDoEntity::getProcessInstanceId, ToDoEntity::getType)
                .containsExactly(tuple(waiting, "assignee"));
        // The bills of the to-dos are returned as well.
        assertThat(assigned.getBills()).extracting("billId").containsExactly("QB-1");
        // a candidate user sees the task through its own row; the group row belongs to no user
        ToDoBillList candidate = toDoService.getToDoList("qu2", null, null);
        // A null start id puts no filter on the list.
        assertThat(candidate.getToDos()).extracting(ToDoEntity::getType).containsExactly("candidate");
        // An unknown start id leaves nothing.
        assertThat(toDoService.getToDoList("qu2", "OTHER", null).getToDos()).isEmpty();

        // The count is 1 because only the waiting instance has an open task.
        List<ToDoStatistic> statistics = toDoService.getToDoStatistics("qu2");
        assertThat(statistics).extracting(ToDoStatistic::getModuleName, ToDoStatistic::getStartId,
                ToDoStatistic::getProcessDefinitionName, ToDoStatistic::getCount)
                .containsExactly(tuple("采购", START_ID, "查询流程", 1));

        // The approved instance has ended, so its state is the end text, and its history holds the
        // single approval.
        ProcessStatus status = toDoService.getProcessStatus(approved);
        assertThat(status.getWorkflowName()).isEqualTo("查询流程");
        assertThat(status.getWorkflowState()).isEqualTo("流程结束");
        assertThat(status.getAuditHistories()).extracting("state", "auditorId", "note").containsExactly(
                tuple("审核", "qu1", "同意"));
        // A running instance's state is the name of the task it waits at.
        assertThat(toDoService.getProcessStatus(waiting).getWorkflowState()).isEqualTo("审核");
        assertThat(toDoService.getAuditName(waiting)).isEqualTo("审核");
    }

    @Test
    void completedListAndStatistics() {
        // The window ends a minute ahead and starts at begin, so it covers the approval.
        Date end = new Date(System.currentTimeMillis() + 60000);
        // The pre-action and next-action come from the extension row.
        List<CompletionStatistic> statistics = completionService.getCompletionStatistics("qu1", begin, end);
        assertThat(statistics).extracting(CompletionStatistic::getStartId, CompletionStatistic::getModuleName,
                CompletionStatistic::getProcessDefinitionName, CompletionStatistic::getPreAction,
                CompletionStatistic::getNextAction, CompletionStatistic::getCount)
                .containsExactly(tuple(START_ID, "采购", "查询流程", "提交", "入库", 1));

        // This asks for page 1 with 10 rows per page; one approved instance fits.
        PageResult completed = completionService.getCompletionList("qu1", START_ID, begin, end, 1, 10, null);
        assertThat(completed.getRecordCount()).isEqualTo(1);
        assertThat(completed.getResultSet()).extracting("workFlowGuid").containsExactly(approved);
    }

    @Test
    void processUserTaskAndSequenceFlowStates() {
        // With 1, the ended QB-2 instance is returned; with 0 it is not, and the running QB-1
        // instance is.
        List<ProcessStateEntity> ended = processStateService.getProcessInstanceInfos(definition.getId(), "QB-2", 1);
        assertThat(ended).extracting(ProcessStateEntity::getProcInstId, ProcessStateEntity::getState)
                .containsExactly(tuple(approved, "流程结束"));
        assertThat(processStateService.getProcessInstanceInfos(definition.getId(), "QB-2", 0)).isEmpty();
        assertThat(processStateService.getProcessInstanceInfos(definition.getId(), "QB-1", 0))
                .extracting(ProcessStateEntity::getState).containsExactly("审核");

        // The single task row has its end time set because the task was completed.
        List<UserTaskStateEntity> tasks = userTaskStateService.getProcessInstanceUserTaskStates(approved);
        assertThat(tasks).extracting(UserTaskStateEntity::getTaskKey, UserTaskStateEntity::getAuditId)
                .containsExactly(tuple("audit", "qu1"));
        assertThat(tasks.get(0).getEndTime()).isNotNull();

        // The flows are listed in the order the instance took them: start to task, then task to
        // end.
        assertThat(sequenceFlowStateService.findSequenceFlowStateEntitiesByProcInstId(approved))
                .extracting(SequenceFlowStateEntity::getTargetActType).containsExactly("userTask", "endEvent");
        // The same two flows are found through the bill id.
        assertThat(sequenceFlowStateService.findSequenceFlowStateEntitiesByBillId("QB-2")).hasSize(2);
    }
}
