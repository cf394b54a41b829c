/*
 * Lists the user tasks of a deployed process definition that have candidate-user expressions, as
 * id/label/flag entries chosen by each task's branch-authorization property. The definition is
 * loaded from the Camunda repository service and walked in one pass over its task definitions.
 * Each task definition is matched to its activity to read the property and the display name.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.Conv;
import com.garneno.wotu.camunda.bpm.service.ProcessDefinitionService;
import com.garneno.wotu.camunda.bpm.vo.ConstKeys;
import com.garneno.wotu.camunda.bpm.vo.UserTaskInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.camunda.bpm.engine.impl.pvm.process.ActivityImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Primary
@Service
public class ProcessDefinitionServiceImpl implements ProcessDefinitionService {

    @Autowired
    private ProcessEngine processEngine;

    @Override
    public List<UserTaskInfo> getUserTaskIdsOfProcDef(String processDefinitionId, int isBranch, int centralized) {
        // Stays empty and is returned as is when no definition exists for the id.
        List<UserTaskInfo> result = new ArrayList<UserTaskInfo>();
        ProcessDefinitionEntity procDef = (ProcessDefinitionEntity) processEngine.getRepositoryService().getProcessDefinition(processDefinitionId);
        if (procDef != null) {
            procDef.getTaskDefinitions().forEach((key, task) -> {
                ActivityImpl act = procDef.findActivity(key);
                // A missing or unreadable property counts as 0, the default passed to
                // Conv.asInteger.
                int branchAuth = Conv.asInteger(act.getProperty(ConstKeys.BRANCH_AUTHORIZATION), 0);
                String actId = act.getId();
                String actName = act.getName();
                // The return inside the lambda only skips the current task; the loop goes on with
                // the next entry.
                if (ConstKeys.SEND_BACK_AUDIT_NAME.equals(actName)) return;
                if (task.getCandidateUserIdExpressions().isEmpty()) return;
                // With isBranch 1, only tasks with branchAuth 1 are kept, flagged 1. Otherwise
                // centralized 1 keeps only branchAuth 0, and any other centralized value keeps
                // every task, flagged 0. Example: tasks with branchAuth 1 and 0, isBranch 0,
                // centralized 0 give two entries.
                if (isBranch == 1) {
                    if (branchAuth == 1) {
                        // A blank activity name falls back to the activity id as the label.
                        result.add(new UserTaskInfo(actId, StringUtils.isBlank(actName) ? actId : actName, 1));
                    }
                } else {
                    if (centralized == 1){
                        if (branchAuth == 0) {
                            result.add(new UserTaskInfo(actId, StringUtils.isBlank(actName) ? actId : actName, 0));
                        }
                    }
                    else {
                        result.add(new UserTaskInfo(actId, StringUtils.isBlank(actName) ? actId : actName, 0));
                    }
                }
            });
        }
        return result;
    }
}
