/*
 * Bundles what one workflow configuration screen edits into a single serializable object: one
 * configuration entity, its relation entity, the branch entities to keep and a separate list of
 * branch entities to remove. The caller fills it through the setters and a consumer reads it back
 * through the getters. Nothing here validates the parts or links them to each other.
 */
package com.garneno.wotu.camunda.bpm.vo;

import com.garneno.wotu.camunda.bpm.entity.BpmConfigurationBranchEntity;
import com.garneno.wotu.camunda.bpm.entity.BpmConfigurationEntity;
import com.garneno.wotu.camunda.bpm.entity.BpmConfigurationRelationEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 工作流配置界面展示对象
 */
public class BpmConfigurationInfo implements Serializable {

    /**
     * Null until set, since no field in this class has a default.
     */
    private BpmConfigurationEntity bpmConfigurationEntity;

    private BpmConfigurationRelationEntity bpmConfigurationRelationEntity;

    /**
     * The setter stores the caller's list reference, so later changes to that list show through
     * the getter, and a null list stays null.
     */
    private List<BpmConfigurationBranchEntity> bpmConfigurationBranchEntityList;

    /**
     * 在编辑时需要删除的流程管理表数据
     */
    private List<BpmConfigurationBranchEntity> bpmConfigurationBranchEntityListToDelete;


    public BpmConfigurationEntity getBpmConfigurationEntity() {
        return bpmConfigurationEntity;
    }

    public BpmConfigurationRelationEntity getBpmConfigurationRelationEntity() {
        return bpmConfigurationRelationEntity;
    }

    public List<BpmConfigurationBranchEntity> getBpmConfigurationBranchEntityList() {
        return bpmConfigurationBranchEntityList;
    }

    public List<BpmConfigurationBranchEntity> getBpmConfigurationBranchEntityListToDelete() {
        return bpmConfigurationBranchEntityListToDelete;
    }

    public void setBpmConfigurationEntity(BpmConfigurationEntity bpmConfigurationEntity) {
        this.bpmConfigurationEntity = bpmConfigurationEntity;
    }

    public void setBpmConfigurationRelationEntity(BpmConfigurationRelationEntity bpmConfigurationRelationEntity) {
        this.bpmConfigurationRelationEntity = bpmConfigurationRelationEntity;
    }

    public void setBpmConfigurationBranchEntityList(List<BpmConfigurationBranchEntity> bpmConfigurationBranchEntityList) {
        this.bpmConfigurationBranchEntityList = bpmConfigurationBranchEntityList;
    }

    /**
     * Holds the same element type as the kept list, and nothing here stops one entity from
     * appearing in both lists.
     */
    public void setBpmConfigurationBranchEntityListToDelete(List<BpmConfigurationBranchEntity> bpmConfigurationBranchEntityListToDelete) {
        this.bpmConfigurationBranchEntityListToDelete = bpmConfigurationBranchEntityListToDelete;
    }
}
