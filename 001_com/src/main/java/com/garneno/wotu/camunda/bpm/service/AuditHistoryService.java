/*
 * Declares one operation that persists an audit history entity and returns the stored entity.
 */
package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.entity.AuditHistoryEntity;

public interface AuditHistoryService {
    /**
     * 保存
     *
     * @param auditHistoryEntity
     * @return
     */
    AuditHistoryEntity save(AuditHistoryEntity auditHistoryEntity);

}
