/*
 * Spring Data repository for branch-scoped activity authorizations, with lookups by branch and
 * definition and bulk JPQL updates that move assignments between users.
 */
package com.garneno.wotu.camunda.bpm.repository;

import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionBranchAuth;
import com.garneno.wotu.data.jpa.DataBaseRepository;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ProcessDefinitionBranchAuthRepository extends DataBaseRepository<ProcessDefinitionBranchAuth, String> {
    /**
     * Branch, definition, activity and enabled flag must all match; disabled records are not
     * returned and duplicates throw.
     */
    ProcessDefinitionBranchAuth findByBranchIdAndProcessDefinitionIdAndActivityIdAndEnabled(String branchId, String processDefinitionId, String activityId, boolean enabled);

    /**
     * Returns every record for the branch and definition, enabled or not.
     */
    List<ProcessDefinitionBranchAuth> findProcessDefinitionBranchAuthsByBranchIdAndProcessDefinitionId(String branchId, String processDefinitionId);

    /**
     * Bulk update of all branch records held by originalUserId; returns the row count, needs a
     * transaction and leaves already loaded entities unchanged.
     */
    @Modifying
    @Query("update ProcessDefinitionBranchAuth a set a.userId=:newUserId, a.userName=:newUserName where a.userId=:originalUserId")
    int modifyAuthUser(@Param("originalUserId") String originalUserId, @Param("newUserId") String newUserId, @Param("newUserName") String newUserName);

    /**
     * Updates ProcessDefinitionBranchAuthProxy rather than this repository's entity, replacing the
     * proxy user id and name.
     */
    @Modifying
    @Query("update ProcessDefinitionBranchAuthProxy a set a.proxyUserId=:newUserId, a.proxyUserName=:newUserName where a.proxyUserId=:originalUserId")
    int modifyProxyUser(@Param("originalUserId") String originalUserId, @Param("newUserId") String newUserId, @Param("newUserName") String newUserName);
}
