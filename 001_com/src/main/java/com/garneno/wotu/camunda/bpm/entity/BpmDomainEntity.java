/*
 * Read-only accessors for a domain record's key, branch, bill type, starter, workflow and start
 * ids.
 */
package com.garneno.wotu.camunda.bpm.entity;

public interface BpmDomainEntity {

    long getPk();

    String getBranchId();

    String getBillTypeCode();

    String getStarter();

    String getWorkFlowGuid();

    String getStartId();

}
