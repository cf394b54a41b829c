/*
 * Spring Data repository for AsyncApproveEntity keyed by its long pk; Spring Data derives
 * findAllByBranchId from its name as an equality match on branchId.
 */
package com.garneno.wotu.camunda.bpm.repository;

import com.garneno.wotu.camunda.bpm.entity.AsyncApproveEntity;
import com.garneno.wotu.data.jpa.DataBaseRepository;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface AsyncApproveEntityRepository extends DataBaseRepository<AsyncApproveEntity, Long> {

    List<AsyncApproveEntity> findAllByBranchId(String branchId);

}
