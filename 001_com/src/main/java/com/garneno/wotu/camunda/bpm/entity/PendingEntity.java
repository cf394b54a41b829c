/*
 * JPA entity for ACT_RU_PENDING, one row per pending bill with its branch id, bill type code, bill
 * pk, op id, start id, creation time and class name. No field carries a column annotation, so each
 * one maps under the default naming strategy, and every field except the primitive ones may be
 * null.
 */
package com.garneno.wotu.camunda.bpm.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "ACT_RU_PENDING")
public class PendingEntity implements Serializable {

    /**
     * Assigned by the custom_id generator at persist time.
     */
    @Id
    @GenericGenerator(name = "custom_id", strategy = "com.garneno.wotu.data.jpa.IdGenerator")
    @GeneratedValue(generator = "custom_id")
    private long pk = 0;

    /**
     * Defaults to an empty string rather than null, unlike the other text fields.
     */
    private String branchId = "";

    private String billTypeCode;

    /**
     * Primitive, so an unset value is stored as 0 rather than null.
     */
    private long billPk;

    private String opId;

    private String startId;

    /**
     * Nothing fills this in automatically; the caller sets it before saving, or it is stored as
     * null.
     */
    private Date createTime;

    private String className;

    public long getPk() {
        return pk;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getBillTypeCode() {
        return billTypeCode;
    }

    public long getBillPk() {
        return billPk;
    }

    public String getOpId() {
        return opId;
    }

    public String getStartId() {
        return startId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getClassName() {
        return className;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setBillTypeCode(String billTypeCode) {
        this.billTypeCode = billTypeCode;
    }

    public void setBillPk(long billPk) {
        this.billPk = billPk;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setClassName(String className) {
        this.className = className;
    }

}
