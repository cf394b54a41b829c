package com.garneno.wotu.example;

import com.garneno.wotu.camunda.bpm.annotation.BpmOperational;
import com.garneno.wotu.camunda.bpm.vo.BpmProcessor;
import com.garneno.wotu.camunda.bpm.vo.ProcessType;
import com.garneno.wotu.camunda.bpm.vo.approve.ApproveOpinionInfo;
import com.garneno.wotu.camunda.bpm.vo.event.ApproveProcessInstance;
import com.garneno.wotu.camunda.bpm.vo.event.ResetProcessInstance;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The host's business methods: each returns what BpmAspect is to do with the workflow of the bill.
 */
@Service
public class ExampleBillService {
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Saves a new bill and starts its workflow (process key EXAMPLE-branchId) through Kafka.
     */
    @Transactional
    @BpmOperational(startId = "EXAMPLE")
    public BpmProcessor<ExampleBill, Object> submit(ExampleBill bill) {
        // Persisting before returning gives the bill its pk. ExampleMain reads it from getBill()
        // of the returned processor.
        entityManager.persist(bill);
        return new BpmProcessor<>(bill, ProcessType.START);
    }

    /**
     * Approves or rejects the bill's open task of the given name.
     */
    @BpmOperational(startId = "EXAMPLE")
    public BpmProcessor<ExampleBill, Object> approve(ExampleBill bill, String taskName, String auditorId, boolean approved, String opinion) {
        // workFlowGuid is null until the started workflow has been recorded on the bill, so
        // approving before that names no instance.
        ApproveProcessInstance approve = new ApproveProcessInstance();
        approve.setProcessInstanceId(bill.getWorkFlowGuid());
        // The audit name is the open task's name, e.g. "Review" in ExampleMain's model.
        approve.setAuditName(taskName);
        approve.setAuditorId(auditorId);
        approve.setIsApproved(approved);
        // The opinion text lives inside an ApproveOpinionInfo, which is set first so the next line
        // has an object to fill.
        approve.setApproveOpinion(new ApproveOpinionInfo());
        approve.getApproveOpinion().setApproveOpinion(opinion);
        return new BpmProcessor<>(bill, approve);
    }

    /**
     * Starts the bill's workflow over.
     */
    @BpmOperational(startId = "EXAMPLE")
    public BpmProcessor<ExampleBill, Object> reset(ExampleBill bill) {
        // The reset targets the bill's current instance. Once reset, the bill carries a different
        // workFlowGuid.
        return new BpmProcessor<>(bill, new ResetProcessInstance(bill.getWorkFlowGuid(), "bill changed"));
    }

    public ExampleBill find(long pk) {
        return entityManager.find(ExampleBill.class, pk);
    }
}
