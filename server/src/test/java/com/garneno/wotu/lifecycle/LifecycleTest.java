/*
 * Runs ExampleBillService bills through the workflow end to end: a start through Kafka, approvals,
 * a rejection, reset and delete, starting pendings, and the maintenance REST endpoints. Each test
 * works on its own branch from branch(), so its process key EXAMPLE-branch and its rows stay apart
 * from the other tests. started() supplies a bill whose instance already exists. Checks read the
 * engine's task and history services and the program's rows through rows(), which runs JPQL with
 * positional parameters.
 */
package com.garneno.wotu.lifecycle;

import static java.util.Arrays.asList;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.garneno.wotu.NotImplementedException;
import com.garneno.wotu.camunda.bpm.entity.PendingEntity;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionAuth;
import com.garneno.wotu.camunda.bpm.repository.ProcessDefinitionAuthRepository;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;
import com.garneno.wotu.camunda.bpm.vo.approve.ApproveParameter;
import com.garneno.wotu.camunda.bpm.vo.event.DeleteProcessInstance;
import com.garneno.wotu.camunda.bpm.vo.event.ResetProcessInstance;
import com.garneno.wotu.example.ExampleBill;

import java.util.List;
import java.util.stream.Collectors;

import org.camunda.bpm.engine.ProcessEngineException;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

class LifecycleTest extends LifecycleTestBase {
    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private IncompleteHost incompleteHost;
    @Autowired
    private ProcessDefinitionAuthRepository authRepository;

    @Test
    void startGoesThroughKafkaToTheEngine() throws Exception {
        String branch = branch();
        long pk = bills.submit(new ExampleBill("BILL-" + branch, branch, "alice")).getBill().getPk();
        // submit only persists and returns, and the instance id reaches the bill once the start
        // message is consumed, hence the wait.
        await(() -> bills.find(pk).getWorkFlowGuid() != null);
        // The start variables carry the bill's identity: start id, branch, bill pk and id, and the
        // starter as authenticatedUserId.
        assertThat(engine.getRuntimeService().getVariables(bills.find(pk).getWorkFlowGuid()))
                .containsEntry("StartId", "EXAMPLE").containsEntry("branchId", branch).containsEntry("BillPk", pk)
                .containsEntry("billId", "BILL-" + branch).containsEntry("authenticatedUserId", "alice");
        assertThat(openTasks(bills.find(pk).getWorkFlowGuid())).containsExactly("Review");
        // A successful start leaves no pending row for the branch.
        assertThat(pendingService.getPendings(branch)).isEmpty();
    }

    @Test
    void approvalsCompleteTasksAndTheListenersKeepTheirRows() {
        ExampleBill bill = started(branch());
        String id = bill.getWorkFlowGuid();
        // The Review task gives one to-do per user, boss as assignee and deputy as candidate,
        // matching the model's assignee and candidate users.
        assertThat(rows("select concat(t.userId, '/', t.type) from ToDoEntity t where t.processInstanceId = ?1", id))
                .containsExactlyInAnyOrder("boss/assignee", "deputy/candidate");
        assertThat(rows("select p.state from ProcessStateEntity p where p.procInstId = ?1", id)).containsExactly("Review");

        // deputy can approve as a candidate; the audit row then holds deputy, action 1 for
        // approval, the opinion and the task name Review.
        bills.approve(bill, "Review", "deputy", true, "fine");
        assertThat(rows("select concat(t.userId, '/', t.name) from ToDoEntity t where t.processInstanceId = ?1", id))
                .containsExactly("finance/Confirm");
        assertThat(rows("select a.auditorId, a.auditAction, a.note, a.state from AuditHistoryEntity a where a.workFlowGuid = ?1", id))
                .containsExactly(asList("deputy", 1, "fine", "Review"));
        // Review gets action true and an empty flow name, while Confirm is opened with no action
        // yet and with the name of the approved flow that led to it.
        assertThat(rows("select u.taskName, u.auditAction, u.flowName from UserTaskStateEntity u where u.procInstId = ?1 order by u.pk", id))
                .containsExactly(asList("Review", true, ""), asList("Confirm", null, "approved"));
        // Three flows are recorded, from the start event to review and ending with the gateway's
        // named approved flow into confirm.
        assertThat(rows("select concat(f.sourceActType, '>', f.targetActId, ' ', coalesce(f.flowName, '')) from SequenceFlowStateEntity f where f.procInstId = ?1 order by f.pk", id))
                .hasSize(3).startsWith("startEvent>review ").endsWith("exclusiveGateway>confirm approved");

        // Finance's approval goes straight to bpmService.push with every open task id. After that
        // no to-do remains, and the state row is closed with the end text.
        ApproveParameter approve = new ApproveParameter();
        approve.setProcessInstanceId(id);
        approve.setAuditorId("finance");
        approve.setIsApproved(true);
        approve.setTaskIds(engine.getTaskService().createTaskQuery().processInstanceId(id).list().stream().map(t -> t.getId()).collect(Collectors.toList()));
        bpmService.push(approve);
        assertThat(rows("select t from ToDoEntity t where t.processInstanceId = ?1", id)).isEmpty();
        assertThat(rows("select p.state from ProcessStateEntity p where p.procInstId = ?1 and p.endTime is not null", id)).containsExactly("流程结束");
    }

    @Test
    void aRejectedApprovalEndsTheProcess() {
        ExampleBill bill = started(branch());
        // Action 0 records the rejection, and the rejected flow leads to an end event, so history
        // shows the instance finished.
        bills.approve(bill, "Review", "boss", false, "too dear");
        assertThat(rows("select a.auditAction, a.note from AuditHistoryEntity a where a.workFlowGuid = ?1", bill.getWorkFlowGuid()))
                .containsExactly(asList(0, "too dear"));
        assertThat(openTasks(bill.getWorkFlowGuid())).isEmpty();
        assertThat(engine.getHistoryService().createHistoricProcessInstanceQuery().processInstanceId(bill.getWorkFlowGuid()).finished().count()).isOne();
    }

    @Test
    void resetStartsTheBillOverAndDeleteEndsIt() {
        ExampleBill bill = started(branch());
        String first = bill.getWorkFlowGuid();
        bills.approve(bill, "Review", "boss", true, "fine");
        // The bill is read again so that reset sees its current workFlowGuid.
        bills.reset(bills.find(bill.getPk()));
        String second = bills.find(bill.getPk()).getWorkFlowGuid();
        assertThat(second).isNotEqualTo(first);
        assertThat(openTasks(first)).isEmpty();
        assertThat(openTasks(second)).containsExactly("Review");
        // Only the second instance keeps a ProcessStateEntity row, because the reset cleared the
        // first one's.
        assertThat(rows("select p.procInstId from ProcessStateEntity p where p.procInstId in (?1, ?2)", first, second)).containsExactly(second);
        // The first instance has ended, so resetting it again is an engine error.
        assertThatThrownBy(() -> bpmService.reset(new ResetProcessInstance(first, "gone"))).isInstanceOf(ProcessEngineException.class);

        DeleteProcessInstance delete = new DeleteProcessInstance();
        delete.setProcessInstanceId(second);
        delete.setDeleteReason("withdrawn");
        // Delete ends the second instance and removes its to-do rows.
        bpmService.delete(delete);
        assertThat(openTasks(second)).isEmpty();
        assertThat(rows("select t from ToDoEntity t where t.processInstanceId = ?1", second)).isEmpty();
    }

    @Test
    void processorsWithoutWhatTheyNeedThrow() {
        String branch = branch();
        ExampleBill bill = new ExampleBill("BILL-" + branch, branch, "alice");
        // The synchronous start throws but still leaves one pending row for the branch, while
        // update fails on its missing approval.
        assertThatThrownBy(() -> incompleteHost.startNow(bill)).isInstanceOf(NotImplementedException.class);
        assertThat(pendingService.getPendings(branch)).hasSize(1);
        assertThatThrownBy(() -> incompleteHost.update(bill)).isInstanceOf(IllegalArgumentException.class)
                .hasMessage("approveProcessInstance is null");
    }

    @Test
    void pendingsOfABranchStartOverRest() {
        String branch = branch();
        // pending(branch) stores a pending entry, and the JSON from getByBranchId is posted back
        // unchanged to start it.
        PendingEntity pending = pending(branch);
        String pendings = rest.getForObject("/engine-rest/pending/getByBranchId?branchId=" + branch, String.class);
        assertThat(pendings).contains("\"pk\":" + pending.getPk());
        OperationResult result = rest.postForObject("/engine-rest/pending/start", json(pendings), OperationResult.class);
        // The reply carries the start text, and the pending row is consumed.
        assertThat(result.getMessage()).contains("流程启动成功");
        assertThat(pendingService.getPendings(branch)).isEmpty();
        assertThat(openTasks(bills.find(pending.getBillPk()).getWorkFlowGuid())).containsExactly("Review");
    }

    @Test
    void maintenanceOverRest() {
        String branch = branch();
        ExampleBill one = started(branch);
        ExampleBill two = started(branch);
        String definitionId = engine.getRepositoryService().createProcessDefinitionQuery().processDefinitionKey("EXAMPLE-" + branch).singleResult().getId();

        // The message lists the instance after 成功 and ends at the 失败: label with nothing after it.
        assertThat(post("recalculateByProcInstId?processInstanceId=" + one.getWorkFlowGuid()).getMessage())
                .contains("成功:实例[" + one.getWorkFlowGuid()).endsWith("失败:");
        assertThat(post("recalculateByProcDefId?processDefinitionId=" + definitionId).getMessage()).endsWith("失败:");
        assertThat(post("resetByProcInstId?processInstanceId=" + one.getWorkFlowGuid()).isSuccess()).isTrue();
        assertThat(openTasks(one.getWorkFlowGuid())).isEmpty();
        // The definition-wide reset reports counts in brackets: [2] covers this branch's two live
        // instances, including one's replacement, and [0] the failures.
        assertThat(post("resetByProcDefId?processDefinitionId=" + definitionId).getMessage()).endsWith("成功[2]失败[0]");
        // one's original instance id was ended by the earlier reset, so resetting it again fails.
        assertThat(post("resetByProcInstId?processInstanceId=" + one.getWorkFlowGuid()).isSuccess()).isFalse();
        // two's instance was replaced by the definition-wide reset, so its current id is read from
        // the bill again.
        String current = bills.find(two.getPk()).getWorkFlowGuid();
        assertThat(post("deleteByProcInstId?processInstanceId=" + current).isSuccess()).isTrue();
        assertThat(openTasks(current)).isEmpty();

        ProcessDefinitionAuth auth = new ProcessDefinitionAuth();
        auth.setId(branch);
        auth.setProcessDefinitionId(definitionId);
        auth.setActivityId("review");
        auth.setUserId("boss");
        authRepository.saveAndFlush(auth);
        // modifyAuthProxy moves boss's authorization on the listed definitions to carol, which
        // shows on the row saved under the branch id.
        rest.postForObject("/engine-rest/workflow/modifyAuthProxy?originalUserId=boss&newUserId=carol&newUserName=Carol",
                json("[{\"processDefinitionId\":\"" + definitionId + "\"}]"), OperationResult.class);
        assertThat(authRepository.findById(branch).get().getUserId()).isEqualTo("carol");
    }

    /**
     * Gives the names of the instance's open tasks, an empty list once it has ended.
     */
    private List<String> openTasks(String processInstanceId) {
        return engine.getTaskService().createTaskQuery().processInstanceId(processInstanceId).list().stream()
                .map(t -> t.getName()).collect(Collectors.toList());
    }

    /**
     * Posts with no body to a /engine-rest/workflow endpoint; the parameters travel in the query
     * string.
     */
    private OperationResult post(String path) {
        return rest.postForObject("/engine-rest/workflow/" + path, null, OperationResult.class);
    }

    /**
     * Marks the body as application/json so the REST endpoints read it as JSON.
     */
    private static HttpEntity<String> json(String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return new HttpEntity<>(body, headers);
    }
}
