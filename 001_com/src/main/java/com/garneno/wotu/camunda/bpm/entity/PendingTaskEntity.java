/*
 * JPA entity for ACT_RU_PENDING_TASK, recording a task definition id and a task name against a
 * bill pk; with no unique constraint, one bill may have several rows.
 */
package com.garneno.wotu.camunda.bpm.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "ACT_RU_PENDING_TASK")
public class PendingTaskEntity implements Serializable {

    /**
     * Generated through custom_id when persisted.
     */
    @Id
    @GenericGenerator(name = "custom_id", strategy = "com.garneno.wotu.data.jpa.IdGenerator")
    @GeneratedValue(generator = "custom_id")
    private long pk = 0;

    /**
     * Primitive bill key, stored as 0 if never set; the text fields below stay null until set.
     */
    private long billPk;
    private String taskDefId;
    private String taskName;

    public long getPk() {
        return pk;
    }

    public long getBillPk() {
        return billPk;
    }

    public String getTaskDefId() {
        return taskDefId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public void setBillPk(long billPk) {
        this.billPk = billPk;
    }

    public void setTaskDefId(String taskDefId) {
        this.taskDefId = taskDefId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

}
