package com.garneno.wotu.camunda.bpm.mapper;

import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExtend;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.context.annotation.Primary;

@Mapper
@Primary
public interface ProcessDefinitionExtendMapper
{
	List<ProcessDefinitionExtend> getProcessDefinitionAllVersionExtendInfos(@Param("startId")String startId, @Param("branchId")String branchId);

	List<ProcessDefinitionExtend> getProcessDefinitionMaxVersionExtendInfosByStartId(@Param("startId")String startId);

	List<ProcessDefinitionExtend> getProcessDefinitionMaxVersionExtendInfosByBranchId(@Param("branchId")String branchId);

	/**
	 * Single-row methods make MyBatis throw if the statement yields more than one row.
	 */
	ProcessDefinitionExtend getProcessDefinitionMaxVersionExtendInfo(@Param("startId")String startId, @Param("branchId") String branchId);

	ProcessDefinitionExtend getProcessDefinitionExtendInfoByProcessDefinitionId(@Param("processDefinitionId")String processDefinitionId);

	List<ProcessDefinitionExtend> getBpmCfgInfosByBranchId(@Param("branchId") String branchId);

	List<String> getAllProcessDefinitionKeys();
}
