/*
 * JPA mapping of the auditor setting for one activity of a process definition within one branch.
 * It is the per-branch counterpart of ProcessDefinitionAuth and has the same eager, cascaded and
 * orphan-removing proxy collection. Unlike that entity, its plain fields carry no @Column, so
 * their column names follow the persistence provider's naming strategy.
 */
package com.garneno.wotu.camunda.bpm.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Auditor of one activity of a process definition for one branch. The id has no generator and
 * must be assigned by the caller before persisting.
 */
@Entity
@Table(name = "TB_SYS_BPM_CFG_PROCAUTH")
public class ProcessDefinitionBranchAuth implements Serializable {

    @Id
    private String id;

    /**
     * Narrows the row to one branch; together with processDefinitionId and activityId it names the
     * activity being configured.
     */
    private String branchId;

    private String processDefinitionId;

    private String activityId;

    private String activityName;

    /**
     * A Boolean wrapper that may be null, so compare it with Boolean.TRUE rather than unboxing it.
     */
    private Boolean enabled;

    private String userId;

    private String userName;

    /**
     * Loaded with the owner and saved and deleted with it; the owner's join column writes the
     * proxies' AUTHID.
     */
    @Fetch(FetchMode.JOIN)
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "AUTHID")
    private List<ProcessDefinitionBranchAuthProxy> proxies = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getProcessDefinitionId() {
        return processDefinitionId;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The live managed list: edits to it are persisted through the cascade, and removed entries
     * are deleted on flush.
     */
    public List<ProcessDefinitionBranchAuthProxy> getProxies() {
        return proxies;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setProcessDefinitionId(String processDefinitionId) {
        this.processDefinitionId = processDefinitionId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Replacing the list on a loaded owner makes Hibernate fail at flush because of orphan
     * removal, so change the list from getProxies instead.
     */
    public void setProxies(List<ProcessDefinitionBranchAuthProxy> proxies) {
        this.proxies = proxies;
    }

}
