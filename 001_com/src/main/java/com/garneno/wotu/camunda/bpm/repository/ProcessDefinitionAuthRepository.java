/*
 * Spring Data repository for per-activity authorizations of process definitions, with lookups by
 * definition and bulk JPQL updates that move assignments from one user to another.
 */
package com.garneno.wotu.camunda.bpm.repository;

import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionAuth;
import com.garneno.wotu.data.jpa.DataBaseRepository;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ProcessDefinitionAuthRepository extends DataBaseRepository<ProcessDefinitionAuth, String> {
    /**
     * Enabled is part of the match, so a disabled record for the same activity is skipped; more
     * than one match throws.
     */
    ProcessDefinitionAuth findByProcessDefinitionIdAndActivityIdAndEnabled(String processDefinitionId, String activityId, boolean enabled);

    List<ProcessDefinitionAuth> findProcessDefinitionAuthsByProcessDefinitionId(String processDefinitionId);

    /**
     * Bulk update of every record held by originalUserId; returns the row count, needs a
     * transaction and skips the persistence context, so loaded entities keep old values.
     */
    @Modifying
    @Query("update ProcessDefinitionAuth a set a.userId=:newUserId, a.userName=:newUserName where a.userId=:originalUserId")
    int modifyAuthUser(@Param("originalUserId") String originalUserId, @Param("newUserId") String newUserId, @Param("newUserName") String newUserName);

    /**
     * Targets ProcessDefinitionAuthProxy, not this repository's entity, and rewrites proxy user id
     * and name the same way.
     */
    @Modifying
    @Query("update ProcessDefinitionAuthProxy a set a.proxyUserId=:newUserId, a.proxyUserName=:newUserName where a.proxyUserId=:originalUserId")
    int modifyProxyUser(@Param("originalUserId") String originalUserId, @Param("newUserId") String newUserId, @Param("newUserName") String newUserName);
}
