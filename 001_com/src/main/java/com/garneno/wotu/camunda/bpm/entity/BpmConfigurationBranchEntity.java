/*
 * JPA entity for table TB_SYS_BPM_CFG_BRANCH, holding per-branch settings for one startId: the
 * centralized flag and the actions before and after centralization. The unique constraint on
 * startId and branchId allows at most one row for each pair. Hibernate fills createTime on insert
 * and lastModifyTime on insert and update, version drives optimistic locking, and Jackson writes
 * and reads the dates in GMT+8.
 */
package com.garneno.wotu.camunda.bpm.entity;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.garneno.wotu.data.annotation.ChangedIgnore;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.UpdateTimestamp;
import org.springframework.data.annotation.CreatedDate;

/**
 * bpm分支关联
 * <p>
 * <ul>
 * <li>描述：bpm分支关联</li>
 * </ul>
 * </p>
 */
@Entity
@Table(name = "TB_SYS_BPM_CFG_BRANCH", uniqueConstraints = { @UniqueConstraint(columnNames = { "startId", "branchId" }) })
public class BpmConfigurationBranchEntity implements Serializable {

	/***本地内码**/
	@Id
	@GenericGenerator(name = "custom_id", strategy = "com.garneno.wotu.data.jpa.IdGenerator")
	@GeneratedValue(generator = "custom_id")
	private long pk = 0L;

	/***版本信息**/
	@Version
	@Column(nullable = false)
	@ChangedIgnore
	@org.springframework.data.redis.core.index.Indexed
	private int version = 1;

	/***创建时间**/
	@JsonFormat(timezone = "GMT+8")
	@CreatedDate
	@Temporal(TemporalType.TIMESTAMP)
	@CreationTimestamp
	@Column(nullable = false)
	@org.springframework.data.redis.core.index.Indexed
	private java.util.Date createTime = new java.util.Date();

	/***最后更新时间**/
	@JsonFormat(timezone = "GMT+8")
	@Temporal(TemporalType.TIMESTAMP)
	@UpdateTimestamp
	@Column(nullable = false)
	@org.springframework.data.redis.core.index.Indexed
	private java.util.Date lastModifyTime = new java.util.Date();

	/***默认字段栏位，业务实体件个人引用**/
	private long fk = 0L;

	/***删除标记**/
	private int deleteFlag = 0;

	/***渠道**/
	@Column(nullable = false)
	private String branchId;

	/***bpm id**/
	@Column(nullable = false)
	private String startId;

	/***是否移动集中化**/
	@Column(nullable = true)
	private Integer centralized;

	/***集中化至之前目录**/
	private String preAction;

	/***集中化至之后目录**/
	private String nextAction;

	

	// JPA needs this no-argument constructor to build instances when loading rows.
	public BpmConfigurationBranchEntity() {

	}

	public long getPk() {
		return pk;
	}

	public int getVersion() {
		return version;
	}

	public java.util.Date getCreateTime() {
		return this.createTime;
	}

	public java.util.Date getLastModifyTime() {
		return this.lastModifyTime;
	}

	public long getFk() {
		return fk;
	}

	public int getDeleteFlag() {
		return deleteFlag;
	}

	public String getBranchId() {
		return branchId;
	}

	public String getStartId() {
		return startId;
	}

	// Unlike BpmConfigurationEntity, this column is nullable and boxed, so callers must handle
	// null.
	public Integer getCentralized() {
		return centralized;
	}

	public String getPreAction() {
		return preAction;
	}

	public String getNextAction() {
		return nextAction;
	}

	public void setPk(long pk) {
		this.pk = pk;
	}

	// version is the optimistic-lock column: an update whose version differs from the stored row
	// fails instead of overwriting it.
	public void setVersion(int version) {
		this.version = version;
	}

	// A value given here does not survive insert, because the creation timestamp annotation makes
	// Hibernate fill the field itself; the format annotation makes Jackson read incoming dates in
	// GMT+8.
	@JsonFormat(timezone = "GMT+8")
	public void setCreateTime(java.util.Date createTime) {
		this.createTime = createTime;
	}

	// Hibernate stamps this field on each insert and update, so a value set here is not what gets
	// stored.
	@JsonFormat(timezone = "GMT+8")
	public void setLastModifyTime(java.util.Date lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setFk(long fk) {
		this.fk = fk;
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	// branchId and startId together form the unique key, so changing either one on a saved row can
	// collide with another row.
	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public void setStartId(String startId) {
		this.startId = startId;
	}

	public void setCentralized(Integer centralized) {
		this.centralized = centralized;
	}

	public void setPreAction(String preAction) {
		this.preAction = preAction;
	}

	public void setNextAction(String nextAction) {
		this.nextAction = nextAction;
	}
	

}
