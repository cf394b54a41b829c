/*
 * Lists the user-task state records of one process instance through a Spring Data repository, as
 * the primary UserTaskStateService bean.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.camunda.bpm.entity.UserTaskStateEntity;
import com.garneno.wotu.camunda.bpm.repository.UserTaskStateEntityRepository;
import com.garneno.wotu.camunda.bpm.service.UserTaskStateService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Primary
@Service
public class UserTaskStateServiceImpl implements UserTaskStateService {
    @Autowired
    private UserTaskStateEntityRepository userTaskStateEntityRepository;

    @Override
    public List<UserTaskStateEntity> getProcessInstanceUserTaskStates(String procInstId) {
        // The derived query method name filters on procInstId and sorts by createTime descending,
        // so the newest state comes first.
        return userTaskStateEntityRepository.findUserTaskStateEntitiesByProcInstIdOrderByCreateTimeDesc(procInstId);
    }
}
