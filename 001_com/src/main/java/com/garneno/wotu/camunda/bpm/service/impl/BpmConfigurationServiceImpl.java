/*
 * Stores BPM configurations, using JPA repositories for entity reads and writes and a mapper for
 * list queries. A full configuration has three parts keyed by start id: the main entity, its
 * relation entity and its branch list. getBpmConfiguration reads the three parts together, and
 * save writes them together inside one transaction. issue fans configurations out to branches by
 * inserting one link row for each branch and key pair not yet present. It gathers failures for
 * individual pairs into the result message instead of stopping.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.camunda.bpm.entity.BpmConfigurationProcDefBranchEntity;
import com.garneno.wotu.camunda.bpm.mapper.BpmConfigurationMapper;
import com.garneno.wotu.camunda.bpm.repository.BpmConfigurationBranchEntityRepository;
import com.garneno.wotu.camunda.bpm.repository.BpmConfigurationEntityRepository;
import com.garneno.wotu.camunda.bpm.repository.BpmConfigurationProcDefBranchEntityRepository;
import com.garneno.wotu.camunda.bpm.repository.BpmConfigurationRelationEntityRepository;
import com.garneno.wotu.camunda.bpm.service.BpmConfigurationService;
import com.garneno.wotu.camunda.bpm.vo.BpmConfigurationInfo;
import com.garneno.wotu.camunda.bpm.vo.BpmIssueInfo;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;
import com.garneno.wotu.camunda.bpm.vo.ProcessDefinitionInfo;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Primary
public class BpmConfigurationServiceImpl implements BpmConfigurationService {

    @Autowired
    private BpmConfigurationEntityRepository bpmConfigurationEntityRepository;

    @Autowired
    private BpmConfigurationRelationEntityRepository bpmConfigurationRelationEntityRepository;

    @Autowired
    private BpmConfigurationBranchEntityRepository bpmConfigurationBranchEntityRepository;

    @Autowired
    private BpmConfigurationProcDefBranchEntityRepository bpmConfigurationProcDefBranchEntityRepository;

    /**
     * Serves the list queries; the repositories above handle entity lookups and writes.
     */
    @Autowired
    private BpmConfigurationMapper bpmConfigurationMapper;

    @Override
    public List<ProcessDefinitionInfo> getBpmConfigurations() {
        // This and the other mapper-backed reads below pass their arguments through unchanged and
        // return the mapper's result as is.
        return bpmConfigurationMapper.getBpmConfigurations();
    }

    @Override
    public ProcessDefinitionInfo getBpmConfiguration(String startId, String branchId) {
        return bpmConfigurationMapper.getBpmConfiguration(startId, branchId);
    }

    @Override
    public BpmConfigurationInfo getBpmConfiguration(String startId) {
        // Each part comes from its own repository call with no enclosing transaction, so the three
        // reads are independent. A missing main or relation entity stays null, and a start id
        // without branches gives an empty list.
        BpmConfigurationInfo data = new BpmConfigurationInfo();
        data.setBpmConfigurationEntity(
                this.bpmConfigurationEntityRepository.findBpmConfigurationEntityByStartId(startId));
        data.setBpmConfigurationRelationEntity(
                this.bpmConfigurationRelationEntityRepository.findBpmConfigurationRelationEntityByStartId(startId));
        data.setBpmConfigurationBranchEntityList(
                this.bpmConfigurationBranchEntityRepository.findBpmConfigurationBranchEntitiesByStartId(startId));

        return data;
    }

    /**
     * rollbackFor = Exception.class extends rollback to checked exceptions, so a failure in any of
     * the four steps undoes the saves before it.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public OperationResult save(BpmConfigurationInfo bpmConfigurationInfo) {
        //保存BpmConfigurationEntity
        this.bpmConfigurationEntityRepository.saveAndFlush(bpmConfigurationInfo.getBpmConfigurationEntity());
        //保存BpmConfigurationRelationEntity
        this.bpmConfigurationRelationEntityRepository.saveAndFlush(bpmConfigurationInfo.getBpmConfigurationRelationEntity());
        //保存BpmConfigurationBranchEntityList
        if (bpmConfigurationInfo.getBpmConfigurationBranchEntityList() != null && !bpmConfigurationInfo.getBpmConfigurationBranchEntityList().isEmpty()) {
            // A null or empty list skips this step. It runs before the delete below, so an entity
            // present in both lists is saved and then removed.
            this.bpmConfigurationBranchEntityRepository.saveAll(bpmConfigurationInfo.getBpmConfigurationBranchEntityList());
        }
        //删除BpmConfigurationBranchEntityListToDelete
        if (bpmConfigurationInfo.getBpmConfigurationBranchEntityListToDelete() != null && !bpmConfigurationInfo.getBpmConfigurationBranchEntityListToDelete().isEmpty()) {
            this.bpmConfigurationBranchEntityRepository.deleteAll(bpmConfigurationInfo.getBpmConfigurationBranchEntityListToDelete());
        }
        return new OperationResult(true, "保存成功");
    }

    @Override
    public OperationResult issue(BpmIssueInfo data) {
        // success starts true and is never set false; failures show up only in the message text.
        OperationResult result = new OperationResult(true, "");
        StringBuilder msg = new StringBuilder();
        // Every branch is crossed with every key pair, e.g. 2 branch ids and 3 pairs give 6
        // existence checks and at most 6 inserts. Both lists must be non-null.
        for (String branchId : data.getBranchIds()) {
            for (Map<String, String> procDefKeyAndStartId : data.getProcDefKeyAndStartIds()) {
                BpmConfigurationProcDefBranchEntity probe = new BpmConfigurationProcDefBranchEntity();
                // Keys are read by the literal names startId and procDefKey. A missing key yields
                // null, which the default matcher ignores, so the existence check then matches on
                // fewer fields.
                probe.setStartId(procDefKeyAndStartId.get("startId"));
                probe.setProcDefKey(procDefKeyAndStartId.get("procDefKey"));
                probe.setBranchId(branchId);
                // Only the three key fields take part in the existence check: the probe's pk,
                // version, timestamps and flags are ignored.
                Example<BpmConfigurationProcDefBranchEntity> example = Example.of(probe, ExampleMatcher.matching()
                        .withIgnorePaths("pk", "version", "createTime", "lastModifyTime", "fk", "deleteFlag"));
                // An existing link is skipped silently, so reissuing the same selection adds
                // nothing. This check sits outside the try, so an exception here ends the whole
                // call.
                if (bpmConfigurationProcDefBranchEntityRepository.exists(example)) {
                    continue;
                }
                try {
                    // This method has no transaction of its own, so each insert commits on its own
                    // and rows written before a later failure stay.
                    this.issueOne(branchId, procDefKeyAndStartId.get("procDefKey"), procDefKeyAndStartId.get("startId"));
                } catch (Exception ex) {
                    // The exception itself is dropped and only this line naming start id, key and
                    // branch is kept. Lines for several failures are joined with no separator.
                    msg.append(MessageFormat.format("StartId-{0},ProcDefKey-{1},BranchId-{2}分配失败!",
                            procDefKeyAndStartId.get("startId"), procDefKeyAndStartId.get("procDefKey"), branchId));
                }
            }
        }

        // An empty buffer means each attempted insert succeeded or every pair already existed.
        if (msg.length() > 0) {
            result.setMessage(msg.toString());
        } else {
            result.setMessage("操作成功");
        }

        return result;
    }

    /**
     * Only start id, branch id and key are set here; pk, version, timestamps and flags are left
     * unset.
     */
    private void issueOne(String branchId, String procDefKey, String startId) {
        BpmConfigurationProcDefBranchEntity data = new BpmConfigurationProcDefBranchEntity();
        data.setStartId(startId);
        data.setBranchId(branchId);
        data.setProcDefKey(procDefKey);

        // saveAndFlush forces the insert now, so a constraint violation is thrown inside the
        // caller's try and recorded for that pair.
        bpmConfigurationProcDefBranchEntityRepository.saveAndFlush(data);
    }

    @Override
    public List<ProcessDefinitionInfo> getProcessDefinitionInfosOfBranch(String branchId) {
        return bpmConfigurationMapper.getProcessDefinitionInfosOfBranch(branchId);
    }

    @Override
    public List<ProcessDefinitionInfo> getBpmConfigurationsToExt(String branchId, int dataSource, int centralized) {
        return bpmConfigurationMapper.getBpmConfigurationsToExt(branchId, dataSource, centralized);
    }
}
