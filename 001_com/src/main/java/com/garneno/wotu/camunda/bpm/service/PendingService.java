package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.entity.PendingEntity;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;

import java.util.Date;
import java.util.List;

/**
 * Stores pending start requests and starts them later in bulk.
 */
public interface PendingService {
    /**
     * 保存
     *
     * @param pendingEntity
     * @return
     */
    PendingEntity save(PendingEntity pendingEntity);

    /**
     * 根据id获取PendingEntity数据
     *
     * @param id
     * @return
     */
    PendingEntity getPending(Long id);

    /**
     * 获取需启动的数据
     *
     * @param start
     * @param end
     * @return
     */
    List<PendingEntity> getPendings(Date start, Date end);

    /**
     * 根据userId获取
     *
     * @param userId
     * @return
     */
    List<PendingEntity> getPendings(String userId);

    /**
     * 启动数据
     *
     * @param pendingEntities
     * @return
     */
    OperationResult start(List<PendingEntity> pendingEntities);
}
