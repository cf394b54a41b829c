/*
 * Models an organization node read from JSON with capitalized keys (Code, Name, OrgLevel,
 * BranchId, OrgId). Its Children key holds nested OrgInfo nodes, so a whole tree loads in one
 * pass.
 */
package com.garneno.wotu.camunda.bpm.vo;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class OrgInfo implements Serializable {
    @JsonProperty("Code")
    private String code;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("OrgLevel")
    private String orgLevel;

    @JsonProperty("BranchId")
    private String branchId;

    @JsonProperty("OrgId")
    private String orgId;

	/**
	 * The Java name dets differs from the JSON key Children, and the annotations on the field and
	 * the setter bind the two. It is null when the key is absent, so a leaf may show either null
	 * or an empty list.
	 */
	@JsonProperty("Children")
	private List<OrgInfo> dets;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getOrgLevel() {
		return orgLevel;
	}

	public String getBranchId() {
		return branchId;
	}

	public String getOrgId() {
		return orgId;
	}

	public List<OrgInfo> getDets() {
		return dets;
	}

	@JsonProperty("Code")
	public void setCode(String code) {
		this.code = code;
	}

	@JsonProperty("Name")
	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("OrgLevel")
	public void setOrgLevel(String orgLevel) {
		this.orgLevel = orgLevel;
	}

	@JsonProperty("BranchId")
	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	@JsonProperty("OrgId")
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	@JsonProperty("Children")
	public void setDets(List<OrgInfo> dets) {
		this.dets = dets;
	}
}
