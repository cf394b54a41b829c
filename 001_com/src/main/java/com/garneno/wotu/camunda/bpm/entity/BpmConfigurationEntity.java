/*
 * JPA entity for table TB_SYS_BPM_CFG_BASE, with one row per startId as the unique column
 * enforces, holding the process name, category, the dataSource value and the centralization
 * settings. It shares startId with BpmConfigurationBranchEntity, whose rows are keyed by startId
 * plus branchId. Timestamps, version and date formatting behave as in that class: Hibernate sets
 * the dates, version guards concurrent updates, and Jackson uses GMT+8.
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
import javax.persistence.Version;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.UpdateTimestamp;
import org.springframework.data.annotation.CreatedDate;

/**
 * BPM基础配置
 * <p>
 * <ul>
 * <li>描述：BPM基础配置</li>
 * </ul>
 * </p>
 */
@Entity
@Table(name = "TB_SYS_BPM_CFG_BASE")
public class BpmConfigurationEntity implements Serializable {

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

	/***bpm id**/
	@Column(nullable = false, unique = true)
	private String startId;

	/***bpm名称**/
	private String name;

	/***分类**/
	private String category;

	/***工作流引用**/
	private int dataSource = 1;

	/***是否移动集中化**/
	private int centralized = 0;

	/***集中化至之前目录**/
	private String preAction;

	/***集中化至之后目录**/
	private String nextAction;

	

	/**
	 * No-argument constructor required by JPA for loading rows.
	 */
	public BpmConfigurationEntity() {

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

	public String getStartId() {
		return startId;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	/**
	 * A new instance starts at 1; this class gives the number no meaning of its own.
	 */
	public int getDataSource() {
		return dataSource;
	}

	/**
	 * A primitive with default 0, so it never reads as null, unlike the boxed field in
	 * BpmConfigurationBranchEntity.
	 */
	public int getCentralized() {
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

	/**
	 * Hibernate compares version on update; setting a value other than the stored one makes the
	 * update fail with an optimistic-lock error.
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Overwritten by Hibernate on insert; the annotation sets the GMT+8 zone that Jackson uses
	 * when reading JSON.
	 */
	@JsonFormat(timezone = "GMT+8")
	public void setCreateTime(java.util.Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * Hibernate stamps this field on insert and update, replacing whatever was set here.
	 */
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

	/**
	 * startId is unique in this table, so saving two rows with the same value fails at the
	 * database.
	 */
	public void setStartId(String startId) {
		this.startId = startId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDataSource(int dataSource) {
		this.dataSource = dataSource;
	}

	public void setCentralized(int centralized) {
		this.centralized = centralized;
	}

	public void setPreAction(String preAction) {
		this.preAction = preAction;
	}

	public void setNextAction(String nextAction) {
		this.nextAction = nextAction;
	}

}
