/*
 * Saves a process configuration for start id QS-CFG, made of a base row, a relation row and one
 * branch row for QB1, and reads it back. It then issues definitions to branches QB1 and QB2 and
 * queries the branch assignments in several ways. The issue calls follow each other, so every
 * later assertion depends on the earlier ones: a first issue, a repeat, then a second key for the
 * same start.
 */
package com.garneno.wotu.queries;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.garneno.wotu.WotuTestBase;
import com.garneno.wotu.camunda.bpm.entity.BpmConfigurationBranchEntity;
import com.garneno.wotu.camunda.bpm.entity.BpmConfigurationEntity;
import com.garneno.wotu.camunda.bpm.entity.BpmConfigurationRelationEntity;
import com.garneno.wotu.camunda.bpm.service.BpmConfigurationService;
import com.garneno.wotu.camunda.bpm.vo.BpmConfigurationInfo;
import com.garneno.wotu.camunda.bpm.vo.BpmIssueInfo;
import com.garneno.wotu.camunda.bpm.vo.ProcessDefinitionInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Job 17: a configuration saved, read back and its centrally managed definition issued to
 * branches.
 */
class BpmConfigurationTest extends WotuTestBase {

    @Autowired
    private BpmConfigurationService service;

    @Test
    void saveReadAndIssue() {
        BpmConfigurationEntity base = new BpmConfigurationEntity();
        base.setStartId("QS-CFG");
        base.setName("集中采购");
        BpmConfigurationRelationEntity relation = new BpmConfigurationRelationEntity();
        relation.setStartId("QS-CFG");
        relation.setRelationCode("R1");
        BpmConfigurationBranchEntity branch = new BpmConfigurationBranchEntity();
        branch.setStartId("QS-CFG");
        branch.setBranchId("QB1");
        // Only the branch row sets centralized; the base leaves it unset.
        branch.setCentralized(1);
        BpmConfigurationInfo info = new BpmConfigurationInfo();
        info.setBpmConfigurationEntity(base);
        info.setBpmConfigurationRelationEntity(relation);
        info.setBpmConfigurationBranchEntityList(Collections.singletonList(branch));
        // save reports its outcome in a result object instead of throwing, so the test checks
        // isSuccess.
        assertThat(service.save(info).isSuccess()).isTrue();

        BpmConfigurationInfo read = service.getBpmConfiguration("QS-CFG");
        assertThat(read.getBpmConfigurationEntity().getName()).isEqualTo("集中采购");
        assertThat(read.getBpmConfigurationRelationEntity().getRelationCode()).isEqualTo("R1");
        assertThat(read.getBpmConfigurationBranchEntityList()).extracting(BpmConfigurationBranchEntity::getBranchId).containsExactly("QB1");

        // the branch overrides the base's flag; nothing is assigned to it yet
        ProcessDefinitionInfo ofBranch = service.getBpmConfiguration("QS-CFG", "QB1");
        // Reading for start id and branch gives the QB1 row's centralized value of 1.
        assertThat(ofBranch.getCentralized()).isEqualTo(1);
        // No definition key is set before issue.
        assertThat(ofBranch.getProcDefKey()).isNull();

        // Each map pairs a definition key with the start id it serves; here both are QS-CFG.
        Map<String, String> key = new HashMap<>();
        key.put("procDefKey", "QS-CFG");
        key.put("startId", "QS-CFG");
        BpmIssueInfo issue = new BpmIssueInfo();
        issue.setProcDefKeyAndStartIds(Collections.singletonList(key));
        // QB2 has no branch row from save; it gets one only through this issue.
        issue.setBranchIds(Arrays.asList("QB1", "QB2"));
        // issue reports success through its message text rather than a flag.
        assertThat(service.issue(issue).getMessage()).isEqualTo("操作成功");
        assertThat(service.getBpmConfiguration("QS-CFG", "QB1").getProcDefKey()).isEqualTo("QS-CFG");

        // issuing again skips the pairs already assigned instead of failing on them
        assertThat(service.issue(issue).getMessage()).isEqualTo("操作成功");

        // QB2's row comes from the issue alone and reports centralized 0, unlike QB1's 1.
        assertThat(service.getProcessDefinitionInfosOfBranch("QB2")).extracting(ProcessDefinitionInfo::getStartId,
                ProcessDefinitionInfo::getCentralized, ProcessDefinitionInfo::getProcDefKey).containsExactly(tuple("QS-CFG", 0, "QS-CFG"));
        // QB1 is listed under these arguments and QB2 is not; in this data the two branches differ
        // only in their centralized flag.
        assertThat(service.getBpmConfigurationsToExt("QB1", 1, 1)).extracting(ProcessDefinitionInfo::getStartId).containsExactly("QS-CFG");
        assertThat(service.getBpmConfigurationsToExt("QB2", 1, 1)).isEmpty();
        // Among all configurations, only QB1's row for this start is returned here, with the
        // issued key.
        assertThat(service.getBpmConfigurations()).filteredOn(c -> "QS-CFG".equals(c.getStartId()))
                .extracting(ProcessDefinitionInfo::getBranchId, ProcessDefinitionInfo::getProcDefKey).containsExactly(tuple("QB1", "QS-CFG"));

        // another definition of the same start is assigned beside the one there
        key.put("procDefKey", "QS-CFG-2");
        // The issue info holds the same map object, so changing procDefKey above changes what this
        // call sends.
        service.issue(issue);
        // QB2 now reports the second key.
        assertThat(service.getBpmConfiguration("QS-CFG", "QB2").getProcDefKey()).isEqualTo("QS-CFG-2");
    }
}
