package com.garneno.wotu.queries;

import com.garneno.wotu.camunda.bpm.entity.BpmDomainEntity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A host bill for the query tests: the to-do and completed lists load the bills of their process
 * instances by workFlowGuid.
 */
@Entity
@Table(name = "TB_TEST_QUERY_BILL")
public class QueryBill implements BpmDomainEntity {

    @Id
    @GeneratedValue
    private long pk;

    private String billId;

    private String branchId;

    private String billTypeCode;

    private String starter;

    private String workFlowGuid;

    private String startId;

    public QueryBill() {
    }

    public QueryBill(String billId, String workFlowGuid, String startId) {
        this.billId = billId;
        this.workFlowGuid = workFlowGuid;
        this.startId = startId;
    }

    public long getPk() {
        return pk;
    }

    public String getBillId() {
        return billId;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getBillTypeCode() {
        return billTypeCode;
    }

    public String getStarter() {
        return starter;
    }

    public String getWorkFlowGuid() {
        return workFlowGuid;
    }

    public String getStartId() {
        return startId;
    }
}
