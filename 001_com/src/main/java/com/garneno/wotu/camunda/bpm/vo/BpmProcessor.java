/*
 * Pairs a business bill with the kind of workflow action to run on it and the input that action
 * needs. A String start id gives START, an ApproveProcessInstance gives UPDATE, and a
 * ResetProcessInstance gives RESET. The ProcessType constructor sets only the type. No constructor
 * sets the result or the Kafka payload, so they stay null until their setters are called.
 */
package com.garneno.wotu.camunda.bpm.vo;

import com.garneno.wotu.camunda.bpm.entity.BpmDomainEntity;
import com.garneno.wotu.camunda.bpm.vo.event.ApproveProcessInstance;
import com.garneno.wotu.camunda.bpm.vo.event.ResetProcessInstance;
import com.garneno.wotu.mq.kafka.core.vo.KafkaProducerPayload;

/**
 * T is bounded to BpmDomainEntity, so the bill is a domain entity; R is unbounded and is only
 * stored and returned.
 */
public class BpmProcessor<T extends BpmDomainEntity, R> {
	private T bill;
	private R result;
	private ProcessType processType;
	private String startId;
	private KafkaProducerPayload payload;
	private ApproveProcessInstance approveProcessInstance;
	private ResetProcessInstance resetProcessInstance;

	public BpmProcessor(T bill, ProcessType processType) {
		this.bill = bill;
		this.processType = processType;
	}

	/**
	 * A bare null second argument does not compile, because it matches all four two-argument
	 * constructors; cast it to pick one.
	 */
	public BpmProcessor(T bill, String startId) {
		this.bill = bill;
		this.startId = startId;
		this.processType = ProcessType.START;
	}

	public BpmProcessor(T bill, ApproveProcessInstance approveProcessInstance) {
		this.bill = bill;
		this.approveProcessInstance = approveProcessInstance;
		this.processType = ProcessType.UPDATE;
	}

	public BpmProcessor(T bill, ResetProcessInstance resetProcessInstance) {
		this.bill = bill;
		this.resetProcessInstance = resetProcessInstance;
		this.processType = ProcessType.RESET;
	}

	public T getBill() {
		return bill;
	}

	public R getResult() {
		return result;
	}

	public ProcessType getProcessType() {
		return processType;
	}

	public String getStartId() {
		return startId;
	}

	public KafkaProducerPayload getPayload() {
		return payload;
	}

	public ApproveProcessInstance getApproveProcessInstance() {
		return approveProcessInstance;
	}

	public ResetProcessInstance getResetProcessInstance() {
		return resetProcessInstance;
	}

	public void setBill(T bill) {
		this.bill = bill;
	}

	public void setResult(R result) {
		this.result = result;
	}

	/**
	 * Setters change fields one at a time, so nothing keeps processType in step with which input
	 * field is filled.
	 */
	public void setProcessType(ProcessType processType) {
		this.processType = processType;
	}

	public void setStartId(String startId) {
		this.startId = startId;
	}

	public void setPayload(KafkaProducerPayload payload) {
		this.payload = payload;
	}

	public void setApproveProcessInstance(ApproveProcessInstance approveProcessInstance) {
		this.approveProcessInstance = approveProcessInstance;
	}

	public void setResetProcessInstance(ResetProcessInstance resetProcessInstance) {
		this.resetProcessInstance = resetProcessInstance;
	}

	/**
	 * Leaves every field null, processType included.
	 */
	public BpmProcessor() {
	}
}
