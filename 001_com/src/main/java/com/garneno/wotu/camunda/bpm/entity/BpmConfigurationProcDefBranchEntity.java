/*
 * JPA entity for one row of TB_SYS_BPM_CFG_PROCDEF_BRANCH, pairing a start id and a process
 * definition key with a branch id. The database allows each combination of the three only once, so
 * inserting a duplicate fails. The audit fields hold a version for optimistic locking and creation
 * and modification times that Hibernate fills in.
 */
package com.garneno.wotu.camunda.bpm.entity;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.garneno.wotu.data.annotation.ChangedIgnore;

import java.io.Serializable;
import java.util.Date;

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
import org.springframework.data.redis.core.index.Indexed;

/**
 * The unique constraint covers all three columns together: two rows may share a start id if their
 * key or branch differs.
 */
@Entity
@Table(name = "TB_SYS_BPM_CFG_PROCDEF_BRANCH", uniqueConstraints = @UniqueConstraint(columnNames = { "startId", "procDefKey",
        "branchId" }))
public class BpmConfigurationProcDefBranchEntity implements Serializable {

    // The id comes from the generator registered as custom_id when the entity is persisted; 0 is
    // only the value held before that.
    @Id
    @GenericGenerator(name = "custom_id", strategy = "com.garneno.wotu.data.jpa.IdGenerator")
    @GeneratedValue(generator = "custom_id")
    private long pk = 0;

    // JPA raises the version on each update and rejects an update whose version no longer matches
    // the stored row; new rows start at 1.
    @Version
    @Column(nullable = false)
    @ChangedIgnore
    @Indexed
    private int version = 1;

    // Hibernate sets this on insert; the initializer only gives unsaved objects a non-null time.
    @Indexed
    @CreatedDate
    @Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
    @Column(nullable = false)
    @JsonFormat(timezone = "GMT+8")
    private Date createTime = new Date();

    // Hibernate overwrites this with the current time on each insert and update, so a value set
    // through the setter does not survive a save.
    @Indexed
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    @Column(nullable = false)
    @JsonFormat(timezone = "GMT+8")
    private Date lastModifyTime = new Date();

    // Plain columns with no constraints; both default to 0.
    private long fk = 0;

    private int deleteFlag = 0;

    @Column(nullable = false)
    private String startId;

    @Column(nullable = false)
    private String procDefKey;

    @Column(nullable = false)
    private String branchId;

    public long getPk() {
        return pk;
    }

    public int getVersion() {
        return version;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getLastModifyTime() {
        return lastModifyTime;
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

    public String getProcDefKey() {
        return procDefKey;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @JsonFormat(timezone = "GMT+8")
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @JsonFormat(timezone = "GMT+8")
    public void setLastModifyTime(Date lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setFk(long fk) {
        this.fk = fk;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public void setProcDefKey(String procDefKey) {
        this.procDefKey = procDefKey;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }


}
