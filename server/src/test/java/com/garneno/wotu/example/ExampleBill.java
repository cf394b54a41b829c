/*
 * Persists the host's bill as a JPA entity with a generated key. The three-argument constructor
 * fills the bill id, branch and starter, billTypeCode defaults to EXPENSE, and the class exposes
 * only getters, so it has no setter for startId or workFlowGuid.
 */
package com.garneno.wotu.example;

import com.garneno.wotu.camunda.bpm.entity.BpmDomainEntity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * The host's bill: a JPA entity the workflow runs for.
 */
@Entity
public class ExampleBill implements BpmDomainEntity {
    @Id
    @GeneratedValue
    private long pk;
    private String billId;
    private String branchId;
    private String billTypeCode = "EXPENSE";
    private String starter;
    private String startId;
    private String workFlowGuid;

    public ExampleBill() {
    }

    public ExampleBill(String billId, String branchId, String starter) {
        this.billId = billId;
        this.branchId = branchId;
        this.starter = starter;
    }

    public long getPk() { return pk; }
    public String getBillId() { return billId; }
    public String getBranchId() { return branchId; }
    public String getBillTypeCode() { return billTypeCode; }
    public String getStarter() { return starter; }
    public String getStartId() { return startId; }
    public String getWorkFlowGuid() { return workFlowGuid; }
}
