/*
 * JPA entity for TB_SYS_BPM_CFG_PROCAUTH_P, holding a proxy user id and name with an enabled flag,
 * scoped by a branch id.
 */
package com.garneno.wotu.camunda.bpm.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "TB_SYS_BPM_CFG_PROCAUTH_P")
public class ProcessDefinitionBranchAuthProxy implements Serializable {

    /**
     * Assigned by the caller; there is no generator.
     */
    @Id
    private String id;

    /**
     * No column annotation, so it maps under the default naming strategy, unlike the explicitly
     * named columns below.
     */
    private String branchId;

    @Column(name = "AUTHID")
    @Transient
    private String authId;

    @Column(name = "PROXYUSERID")
    private String proxyUserId;

    @Column(name = "PROXYUSERNAME")
    private String proxyUserName;

    /**
     * Null is possible besides true and false, since the field is a boxed Boolean.
     */
    private Boolean enabled;

    public String getId() {
        return id;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getAuthId() {
        return authId;
    }

    public String getProxyUserId() {
        return proxyUserId;
    }

    public String getProxyUserName() {
        return proxyUserName;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setProxyUserId(String proxyUserId) {
        this.proxyUserId = proxyUserId;
    }

    public void setProxyUserName(String proxyUserName) {
        this.proxyUserName = proxyUserName;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

}
