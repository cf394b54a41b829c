/*
 * JPA entity for ACT_CFG_PROCDEF_AUTH_P, holding one proxy user by id and name together with an
 * enabled flag.
 */
package com.garneno.wotu.camunda.bpm.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "ACT_CFG_PROCDEF_AUTH_P")
public class ProcessDefinitionAuthProxy implements Serializable {

    /**
     * Not generated: the caller must assign the id before persisting.
     */
    @Id
    private String id;

    @Column(name = "AUTH_ID")
    @Transient
    private String authId;

    @Column(name = "PROXY_USER_ID")
    private String proxyUserId;

    @Column(name = "PROXY_USER_NAME")
    private String proxyUserName;

    /**
     * Boxed Boolean, so it can be null as well as true or false; callers must handle all three.
     */
    private Boolean enabled;

    public String getId() {
        return id;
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
