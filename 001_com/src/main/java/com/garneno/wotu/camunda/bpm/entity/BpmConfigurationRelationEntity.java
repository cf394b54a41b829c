/*
 * JPA entity for TB_SYS_BPM_CFG_RELATION, linking a start id to a relation type and a relation
 * code. The start id column is unique, so there is at most one relation row per start id, and a
 * second insert for the same id fails. The version and timestamp fields give optimistic locking
 * and Hibernate-managed creation and modification times.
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
import javax.persistence.Version;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.UpdateTimestamp;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.redis.core.index.Indexed;

@Entity
@Table(name = "TB_SYS_BPM_CFG_RELATION")
public class BpmConfigurationRelationEntity implements Serializable {

    /**
     * The id is produced by the custom_id generator at persist time; 0 is only the value before
     * the save.
     */
    @Id
    @GenericGenerator(name = "custom_id", strategy = "com.garneno.wotu.data.jpa.IdGenerator")
    @GeneratedValue(generator = "custom_id")
    private long pk = 0;

    /**
     * Optimistic lock counter starting at 1; an update made from a stale copy is rejected.
     */
    @Version
    @Column(nullable = false)
    @ChangedIgnore
    @Indexed
    private int version = 1;

    @Indexed
    @CreatedDate
    @Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
    @Column(nullable = false)
    @JsonFormat(timezone = "GMT+8")
    private Date createTime = new Date();

    /**
     * Hibernate overwrites this with the current time on every insert and update.
     */
    @Indexed
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    @Column(nullable = false)
    @JsonFormat(timezone = "GMT+8")
    private Date lastModifyTime = new Date();

    private long fk = 0;

    private int deleteFlag = 0;

    /**
     * Unique and not null, so a lookup by start id returns at most one row.
     */
    @Column(nullable = false, unique = true)
    private String startId;

    /**
     * Stored as a plain int that defaults to 0; this class gives its values no meaning.
     */
    @Column(nullable = false)
    private int relationType = 0;

    /**
     * Must be set before saving, since the column is not null and has no default.
     */
    @Column(nullable = false)
    private String relationCode;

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

    public int getRelationType() {
        return relationType;
    }

    public String getRelationCode() {
        return relationCode;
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

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public void setRelationCode(String relationCode) {
        this.relationCode = relationCode;
    }

}
