package com.garneno.wotu.camunda.bpm.mapper;

import com.garneno.wotu.camunda.bpm.vo.ProcessDefinitionInfoOfAuditor;
import com.garneno.wotu.camunda.bpm.vo.TodoInfoOfAuditor;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.context.annotation.Primary;

@Mapper
@Primary
public interface ProcessDefinitionAuthMapper
{
	/**
	 * Process definitions the user may audit.
	 */
	List<ProcessDefinitionInfoOfAuditor> getProcessDefinitonInfosOfAuditor(@Param("userId")String userId);

	/**
	 * Pending items for the same user, as seen by an auditor.
	 */
	List<TodoInfoOfAuditor> getTodoInfosOfAuditor(@Param("userId") String userId);
}
