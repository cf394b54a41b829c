/*
 * A flat, serializable record that ties an expression to one activity of a process definition. It
 * holds the definition's name and key, the branch id, the start id, the activity id and name, the
 * expression text, the element type and two Integer flags. Every field is a plain value with a
 * getter and a setter and no checks.
 */
package com.garneno.wotu.camunda.bpm.vo;

import java.io.Serializable;

public class ProcessDefinitionExpressionInfo implements Serializable {
    private String procDefName;

    private String procDefKey;

    private String branchId;

    private String startId;

    private String actId;

    private String actName;

    /**
     * Kept as raw text; nothing here parses or evaluates it.
     */
    private String expression;

    private String elementType;

    /**
     * A boxed Integer that defaults to 1. A setter can store null, and unboxing that null to int
     * throws NullPointerException.
     */
    private Integer isCenter = 1;

    private Integer isWotu = 1;

	public String getProcDefName() {
		return procDefName;
	}

	public String getProcDefKey() {
		return procDefKey;
	}

	public String getBranchId() {
		return branchId;
	}

	public String getStartId() {
		return startId;
	}

	public String getActId() {
		return actId;
	}

	public String getActName() {
		return actName;
	}

	public String getExpression() {
		return expression;
	}

	public String getElementType() {
		return elementType;
	}

	public Integer getIsCenter() {
		return isCenter;
	}

	public Integer getIsWotu() {
		return isWotu;
	}

	public void setProcDefName(String procDefName) {
		this.procDefName = procDefName;
	}

	public void setProcDefKey(String procDefKey) {
		this.procDefKey = procDefKey;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public void setStartId(String startId) {
		this.startId = startId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public void setElementType(String elementType) {
		this.elementType = elementType;
	}

	public void setIsCenter(Integer isCenter) {
		this.isCenter = isCenter;
	}

	public void setIsWotu(Integer isWotu) {
		this.isWotu = isWotu;
	}
}
