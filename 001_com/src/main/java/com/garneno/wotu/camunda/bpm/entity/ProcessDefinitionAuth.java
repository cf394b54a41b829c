/*
 * JPA mapping of the all-branches auditor setting for one activity of a process definition, with
 * its proxy rows held in an owned collection. Proxies are loaded eagerly in the same join query
 * and are saved and deleted through the owner. A proxy removed from the list is deleted on flush.
 */
package com.garneno.wotu.camunda.bpm.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Auditor of one activity of a process definition, for all branches. The id has no generator and
 * must be assigned by the caller before persisting.
 */
@Entity
@Table(name = "ACT_CFG_PROCDEF_AUTH")
public class ProcessDefinitionAuth implements Serializable {

    @Id
    private String id;

    @Column(name = "PROC_DEF_ID")
    private String processDefinitionId;

    @Column(name = "ACTIVITY_ID")
    private String activityId;

    @Column(name = "ACTIVITY_NAME")
    private String activityName;

    @Column(name = "ENVIRONMENT_USER_ID")
    private String environmentUserId;

    private Boolean enabled;

    /**
     * The auditor's id and display name are stored as given, and nothing here keeps USER_NAME in
     * step with USER_ID.
     */
    @Column(name = "USER_ID")
    private String userId;

    @Column(name = "USER_NAME")
    private String userName;

    /**
     * Whether the activity may be audited from a mobile device.
     */
    @Column(name = "MODILE_AUDIT")
    private Boolean modileAudit;

    /**
     * Loaded with the owner and saved and deleted with it; the owner's join column writes the
     * proxies' AUTH_ID.
     */
    @Fetch(FetchMode.JOIN)
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "AUTH_ID")
    private List<ProcessDefinitionAuthProxy> proxies = new ArrayList<>();

    public String getId() {
        return id;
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

    public String getEnvironmentUserId() {
        return environmentUserId;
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

    public Boolean getModileAudit() {
        return modileAudit;
    }

    /**
     * Returns the managed list itself. Adding to it creates a new proxy row on flush through the
     * cascade, and removing from it deletes that row through orphan removal.
     */
    public List<ProcessDefinitionAuthProxy> getProxies() {
        return proxies;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setEnvironmentUserId(String environmentUserId) {
        this.environmentUserId = environmentUserId;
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

    public void setModileAudit(Boolean modileAudit) {
        this.modileAudit = modileAudit;
    }

    /**
     * On a loaded owner, change the list from getProxies in place instead. Hibernate fails at
     * flush when a collection with orphan removal is swapped for another instance on a managed
     * entity.
     */
    public void setProxies(List<ProcessDefinitionAuthProxy> proxies) {
        this.proxies = proxies;
    }

}
