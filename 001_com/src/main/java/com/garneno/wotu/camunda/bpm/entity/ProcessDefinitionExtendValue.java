package com.garneno.wotu.camunda.bpm.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * One named setting of a ProcessDefinitionExtend. The id has no generator and must be assigned by
 * the caller before persisting.
 */
@Entity
@Table(name = "ACT_CFG_PROCDEF_EXT_VAL")
public class ProcessDefinitionExtendValue implements Serializable {

    @Id
    private String id;

    /**
     * Transient: the owner's join column writes PROC_DEF_EXT_ID, so this holds only what a caller
     * sets in memory.
     */
    @Column(name = "PROC_DEF_EXT_ID")
    @Transient
    private String extId;

    /**
     * Column name comes from the naming strategy.
     */
    private String name;

    /**
     * Stored as VALUE_, since VALUE is a reserved word in SQL.
     */
    @Column(name = "VALUE_")
    private String value;

    public String getId() {
        return id;
    }

    /**
     * Always null on an entity read from the database, because the field is transient.
     */
    public String getExtId() {
        return extId;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Does not change which parent the row belongs to, and is never written.
     */
    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
