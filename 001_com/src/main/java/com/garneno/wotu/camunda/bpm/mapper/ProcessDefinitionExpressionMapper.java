package com.garneno.wotu.camunda.bpm.mapper;

import com.garneno.wotu.camunda.bpm.vo.ProcessDefinitionExpressionInfo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * MyBatis mapper that lists process definition expression rows for a branch, filtered by the
 * expression string passed as expr.
 */
@Mapper
public interface ProcessDefinitionExpressionMapper
{
	List<ProcessDefinitionExpressionInfo> getProcessDefinitionExpressions(@Param("branchId") String branchId, @Param("expr") String expr);
}
