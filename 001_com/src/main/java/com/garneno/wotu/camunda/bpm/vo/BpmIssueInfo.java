/*
 * Holds two input lists, both null until set: maps that each pair a process definition key with a
 * start id, and a list of branch ids.
 */
package com.garneno.wotu.camunda.bpm.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 通过三个bpm的id下发
 */
public class BpmIssueInfo implements Serializable {
	/**
	 * [{"procDefKey":"xxx","startId":"100000"}]
	 */
	private List<Map<String,String>> procDefKeyAndStartIds;

	/**
	 * 业务类型
	 */
	private List<String> branchIds;

	public List<Map<String, String>> getProcDefKeyAndStartIds() {
		return procDefKeyAndStartIds;
	}

	public List<String> getBranchIds() {
		return branchIds;
	}

	public void setProcDefKeyAndStartIds(List<Map<String, String>> procDefKeyAndStartIds) {
		this.procDefKeyAndStartIds = procDefKeyAndStartIds;
	}

	public void setBranchIds(List<String> branchIds) {
		this.branchIds = branchIds;
	}
}
