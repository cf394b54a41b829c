/*
 * Spring Data repository for pending entities, found by branch, bill type code and bill key, by
 * branch alone, or by creation time.
 */
package com.garneno.wotu.camunda.bpm.repository;

import com.garneno.wotu.camunda.bpm.entity.PendingEntity;
import com.garneno.wotu.data.jpa.DataBaseRepository;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface PendingRepository extends DataBaseRepository<PendingEntity, Long> {
    PendingEntity findByBranchIdAndBillTypeCodeAndBillPk(String branchId, String billTypeCode, Long billPk);

    /**
     * Derived delete: Spring Data loads matching rows and removes each one, so a transaction must
     * be active.
     */
    void deleteByBranchIdAndBillTypeCodeAndBillPk(String branchId, String billTypeCode, Long billPk);

    /**
     * Between includes both bounds; results come newest first.
     */
    List<PendingEntity> findByCreateTimeBetweenOrderByCreateTimeDesc(Date startTime, Date endTime);
    
    List<PendingEntity> findByBranchId(String branchId);
}
