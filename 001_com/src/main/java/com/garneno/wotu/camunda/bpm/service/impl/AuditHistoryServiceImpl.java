/*
 * Persists audit history through the JPA repository and flushes at once, so the write reaches the
 * database and any constraint error is thrown before save returns. @Primary makes this the
 * injected AuditHistoryService when several beans exist.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.camunda.bpm.entity.AuditHistoryEntity;
import com.garneno.wotu.camunda.bpm.repository.AuditHistoryRepository;
import com.garneno.wotu.camunda.bpm.service.AuditHistoryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Service
@Primary
public class AuditHistoryServiceImpl implements AuditHistoryService {

    @Autowired
    private AuditHistoryRepository auditHistoryRepository;

    @Override
    public AuditHistoryEntity save(AuditHistoryEntity auditHistoryEntity) {
        return auditHistoryRepository.saveAndFlush(auditHistoryEntity);
    }
}
