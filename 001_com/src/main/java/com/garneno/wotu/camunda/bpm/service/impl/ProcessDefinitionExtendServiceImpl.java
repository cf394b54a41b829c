/*
 * Read-only facade over ProcessDefinitionExtendMapper: each method passes its arguments to one
 * mapper query and returns the result unchanged. Filtering, version selection and null or empty
 * handling therefore all come from the mapper.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExtend;
import com.garneno.wotu.camunda.bpm.mapper.ProcessDefinitionExtendMapper;
import com.garneno.wotu.camunda.bpm.service.ProcessDefinitionExtendService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Service
@Primary
public class ProcessDefinitionExtendServiceImpl implements ProcessDefinitionExtendService {
    @Autowired
    private ProcessDefinitionExtendMapper processDefinitionExtendMapper;

    @Override
    public List<ProcessDefinitionExtend> getProcessDefinitionAllExtendInfos(String startId, String branchId){
        // Backed by the mapper's getProcessDefinitionAllVersionExtendInfos query, whose name
        // differs from this method's.
        return processDefinitionExtendMapper.getProcessDefinitionAllVersionExtendInfos(startId, branchId);
    }

    @Override
    public List<ProcessDefinitionExtend> getProcessDefinitionMaxVersionExtendInfosByStartId(String startId){
        return processDefinitionExtendMapper.getProcessDefinitionMaxVersionExtendInfosByStartId(startId);
    }

    @Override
    public List<ProcessDefinitionExtend> getProcessDefinitionMaxVersionExtendInfosByBranchId(String branchId){
        return processDefinitionExtendMapper.getProcessDefinitionMaxVersionExtendInfosByBranchId(branchId);
    }

    @Override
    public ProcessDefinitionExtend getProcessDefinitionMaxVersionExtendInfo(String startId, String branchId){
        // Single-object query; what comes back when nothing matches is decided by the mapper.
        return processDefinitionExtendMapper.getProcessDefinitionMaxVersionExtendInfo(startId, branchId);
    }

    @Override
    public ProcessDefinitionExtend getProcessDefinitionExtendInfoByProcessDefinitionId(String processDefinitionId){
        return processDefinitionExtendMapper.getProcessDefinitionExtendInfoByProcessDefinitionId(processDefinitionId);
    }

    @Override
    public List<ProcessDefinitionExtend> getBpmCfgInfosByBranchId(String branchId){
        // Configuration rows for one branch, read through the same mapper as the version queries.
        return processDefinitionExtendMapper.getBpmCfgInfosByBranchId(branchId);
    }

    @Override
    public List<String> getAllProcessDefinitionKeys(){
        return processDefinitionExtendMapper.getAllProcessDefinitionKeys();
    }
}
