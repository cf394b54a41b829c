/*
 * Stores extra settings of a process definition as name/value rows in its values list and exposes
 * each setting as a typed property. Each getter calls getExtendValue, which returns the first row
 * with that name or, if there is none, appends a row holding a default, so reading can add rows.
 * Each setter calls setExtendValue, which updates or appends a row and turns null into an empty
 * string. The integer properties parse the stored text with toInteger and fall back to 1. The rows
 * sit in a cascaded, orphan-removing one-to-many, so they are saved and deleted along with this
 * entity.
 */
package com.garneno.wotu.camunda.bpm.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Table(name = "ACT_CFG_PROCDEF_EXT")
@Entity
public class ProcessDefinitionExtend {

    /**
     * Assigned by the caller; getExtendValue and setExtendValue copy it into each new value row's
     * extId, so set it before reading or writing any extended property.
     */
    @Id
    private String id;

    @Column(name = "PROC_DEF_VERSION")
    private Integer processDefinitionVersion;

    @Column(name = "PROC_DEF_KEY")
    private String processDefinitionKey;

    @Column(name = "PROC_DEF_ID")
    private String processDefinitionId;

    /**
     * Rows are loaded with this entity through a join, saved with it, and deleted when removed
     * from the list; PROC_DEF_EXT_ID is the foreign key on the value table.
     */
    @Fetch(FetchMode.JOIN)
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "PROC_DEF_EXT_ID")
    private List<ProcessDefinitionExtendValue> values = new ArrayList<>();

    /**
     * Assigning these fields directly has no lasting effect, because the next getter call replaces
     * them with the stored row value.
     */
    @Transient
    private String moduleTag;

    @Transient
    private String workFlowName;

    @Transient
    private String workFlowId;

    @Transient
    private String wapSqlName;

    @Transient
    private String domainAssemblyQualifiedName;

    @Transient
    private String domainTypeName;

    @Transient
    private Integer isCenter;

    @Transient
    private String nextAction;

    @Transient
    private String preAction;

    @Transient
    private String startId;

    @Transient
    private Integer isWotu;

    @Transient
    private String branchId;

    @Transient
    private String opId;

    @Transient
    private String javaFullClassName;

    @Transient
    private String billTypeCode;

    /**
     * Returns the stored value for the name; when missing, adds an entry holding the given default.
     */
    @Transient
    private Object getExtendValue(String fieldName, Object defaultValue) {
        // Matching is exact and case-sensitive, and only the first row with the name is used;
        // every row must have a non-null name, or equals throws.
        Optional<ProcessDefinitionExtendValue> existing = values.stream().filter((m) -> m.getName().equals(fieldName)).findFirst();
        if (existing.isPresent()) {
            return existing.get().getValue();
        } else {
            // Reading a missing name therefore changes values: on an empty list, getIsCenter
            // appends a row IsCenter=1 and returns 1, and that row is saved with the entity. The
            // default must be non-null because of the toString call.
            ProcessDefinitionExtendValue created = new ProcessDefinitionExtendValue();
            created.setId(UUID.randomUUID().toString());
            created.setExtId(this.getId());
            created.setName(fieldName);
            created.setValue(defaultValue.toString());
            this.values.add(created);
            return created.getValue();
        }
    }

    @Transient
    private void setExtendValue(String fieldName, Object fieldValue) {
        // Updates the first row with that name or appends one; either way null is stored as an
        // empty string, so setModuleTag(null) followed by getModuleTag returns an empty string,
        // not null.
        Optional<ProcessDefinitionExtendValue> existing = values.stream().filter((m) -> m.getName().equals(fieldName)).findFirst();
        if (existing.isPresent()) {
            existing.get().setValue((fieldValue == null ? "" : fieldValue.toString()));
        } else {
            // New rows get a random UUID and this entity's current id as extId.
            ProcessDefinitionExtendValue created = new ProcessDefinitionExtendValue();
            created.setId(UUID.randomUUID().toString());
            created.setExtId(this.getId());
            created.setName(fieldName);
            created.setValue((fieldValue == null ? "" : fieldValue.toString()));
            this.values.add(created);
        }
    }

    /**
     * Any text that Integer.valueOf rejects, including the empty string and null, yields the
     * default: after setIsCenter(null), the stored empty string makes getIsCenter return 1.
     */
    private static Integer toInteger(String value, int defaultValue) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getModuleTag() {
        // Each text getter uses an empty string as the default for a missing property.
        this.moduleTag = getExtendValue("ModuleTag", "").toString();
        return this.moduleTag;
    }

    public void setModuleTag(String moduleTag) {
        setExtendValue("ModuleTag", moduleTag);
        this.moduleTag = moduleTag;
    }

    public String getWorkFlowName() {
        this.workFlowName = getExtendValue("WorkFlowName", "").toString();
        return this.workFlowName;
    }

    public void setWorkFlowName(String workFlowName) {
        setExtendValue("WorkFlowName", workFlowName);
        this.workFlowName = workFlowName;
    }

    public String getWorkFlowId() {
        this.workFlowId = getExtendValue("WorkFlowId", "").toString();
        return this.workFlowId;
    }

    public void setWorkFlowId(String workFlowId) {
        setExtendValue("WorkFlowId", workFlowId);
        this.workFlowId = workFlowId;
    }

    public String getWapSqlName() {
        this.wapSqlName = getExtendValue("WapSqlName", "").toString();
        return this.wapSqlName;
    }

    public void setWapSqlName(String wapSqlName) {
        setExtendValue("WapSqlName", wapSqlName);
        this.wapSqlName = wapSqlName;
    }

    public String getDomainAssemblyQualifiedName() {
        this.domainAssemblyQualifiedName = getExtendValue("DomainAssemblyQualifiedName", "").toString();
        return this.domainAssemblyQualifiedName;
    }

    public void setDomainAssemblyQualifiedName(String domainAssemblyQualifiedName) {
        setExtendValue("DomainAssemblyQualifiedName", domainAssemblyQualifiedName);
        this.domainAssemblyQualifiedName = domainAssemblyQualifiedName;
    }

    public String getDomainTypeName() {
        this.domainTypeName = getExtendValue("DomainTypeName", "").toString();
        return this.domainTypeName;
    }

    public void setDomainTypeName(String domainTypeName) {
        setExtendValue("DomainTypeName", domainTypeName);
        this.domainTypeName = domainTypeName;
    }

    public Integer getIsCenter() {
        // Stored as text; a missing row is created as 1, and non-numeric text also reads as 1.
        this.isCenter = toInteger(getExtendValue("IsCenter", 1).toString(), 1);
        return this.isCenter;
    }

    public void setIsCenter(Integer isCenter) {
        // The Integer is stored through toString, so 0 becomes the text 0; null becomes an empty
        // string, which reads back as 1.
        setExtendValue("IsCenter", isCenter);
        this.isCenter = isCenter;
    }

    public String getNextAction() {
        this.nextAction = getExtendValue("NextAction", "").toString();
        return this.nextAction;
    }

    public void setNextAction(String nextAction) {
        setExtendValue("NextAction", nextAction);
        this.nextAction = nextAction;
    }

    public String getPreAction() {
        this.preAction = getExtendValue("PreAction", "").toString();
        return this.preAction;
    }

    public void setPreAction(String preAction) {
        setExtendValue("PreAction", preAction);
        this.preAction = preAction;
    }

    public String getStartId() {
        this.startId = getExtendValue("StartId", "").toString();
        return this.startId;
    }

    public void setStartId(String startId) {
        setExtendValue("StartId", startId);
        this.startId = startId;
    }

    public Integer getIsWotu() {
        // Same scheme as IsCenter: default 1 both for a missing row and for text that is not an
        // integer.
        this.isWotu = toInteger(getExtendValue("IsWotu", 1).toString(), 1);
        return this.isWotu;
    }

    public void setIsWotu(Integer isWotu) {
        setExtendValue("IsWotu", isWotu);
        this.isWotu = isWotu;
    }

    public String getBranchId() {
        this.branchId = getExtendValue("BranchId", "").toString();
        return this.branchId;
    }

    public void setBranchId(String branchId) {
        setExtendValue("BranchId", branchId);
        this.branchId = branchId;
    }

    public String getOpId() {
        this.opId = getExtendValue("OpId", "").toString();
        return this.opId;
    }

    public void setOpId(String opId) {
        setExtendValue("OpId", opId);
        this.opId = opId;
    }

    public String getJavaFullClassName() {
        this.javaFullClassName = getExtendValue("JavaFullClassName", "").toString();
        return this.javaFullClassName;
    }

    public void setJavaFullClassName(String javaFullClassName) {
        setExtendValue("JavaFullClassName", javaFullClassName);
        this.javaFullClassName = javaFullClassName;
    }

    public String getBillTypeCode() {
        this.billTypeCode = getExtendValue("BillTypeCode", "").toString();
        return this.billTypeCode;
    }

    public void setBillTypeCode(String billTypeCode) {
        setExtendValue("BillTypeCode", billTypeCode);
        this.billTypeCode = billTypeCode;
    }

    public String getId() {
        return id;
    }

    public Integer getProcessDefinitionVersion() {
        return processDefinitionVersion;
    }

    public String getProcessDefinitionKey() {
        return processDefinitionKey;
    }

    public String getProcessDefinitionId() {
        return processDefinitionId;
    }

    /**
     * Returns the live list, so changes made through it affect the properties and, with orphan
     * removal, which rows are kept.
     */
    public List<ProcessDefinitionExtendValue> getValues() {
        return values;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProcessDefinitionVersion(Integer processDefinitionVersion) {
        this.processDefinitionVersion = processDefinitionVersion;
    }

    public void setProcessDefinitionKey(String processDefinitionKey) {
        this.processDefinitionKey = processDefinitionKey;
    }

    public void setProcessDefinitionId(String processDefinitionId) {
        this.processDefinitionId = processDefinitionId;
    }

    /**
     * Replaces the whole list; the property getters then read only the new entries.
     */
    public void setValues(List<ProcessDefinitionExtendValue> values) {
        this.values = values;
    }

}
