package com.garneno.wotu.camunda.bpm.mapper;

import com.garneno.wotu.camunda.bpm.entity.ProcessStateEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * MyBatis mapper that lists process state rows for a definition id and bill id, filtered by an
 * integer state.
 */
@Mapper
public interface ProcessStateMapper
{
	List<ProcessStateEntity> getProcessInstanceInfos(@Param("procDefId")String procDefId, @Param("billId")String billId, @Param("state") int state);
}
