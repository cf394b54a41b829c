/*
 * MyBatis mapper for process definition configuration rows. It lists them by branch, lists all of
 * them, fetches one by start id and branch, or lists them for a branch together with integer
 * dataSource and centralized filters.
 */
package com.garneno.wotu.camunda.bpm.mapper;

import com.garneno.wotu.camunda.bpm.vo.ProcessDefinitionInfo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BpmConfigurationMapper
{
	List<ProcessDefinitionInfo> getProcessDefinitionInfosOfBranch(@Param("branchId") String branchId);

	List<ProcessDefinitionInfo> getBpmConfigurations();

	/**
	 * MyBatis throws if the statement yields more than one row here.
	 */
	ProcessDefinitionInfo getBpmConfiguration(@Param("startId")String startId,@Param("branchId") String branchId);

	List<ProcessDefinitionInfo> getBpmConfigurationsToExt(@Param("branchId")String branchId,@Param("dataSource") int dataSource, @Param("centralized") int centralized);

}
