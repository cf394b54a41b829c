package com.garneno.wotu.camunda.bpm.mapper;

import com.garneno.wotu.camunda.bpm.entity.ToDoEntity;
import com.garneno.wotu.camunda.bpm.vo.ToDoStatistic;
import com.garneno.wotu.camunda.bpm.vo.approve.AuditHistoriesInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 待办列表Mapper
 **/
@Mapper
public interface ToDoMapper
{
  String selectAuditName(@Param("processInstanceId")String processInstanceId);
  List<ToDoStatistic> selectToDoStatistics(@Param("userId")String userId);
  List<ToDoEntity> selectToDoEntities(@Param("userId")String userId, @Param("startId")String startId);
  /**
   * Each status row comes back as a map from column label to value, not as a typed object.
   */
  List<Map<String, Object>> selectStatus(@Param("processInstanceId")String processInstanceId);
  List<AuditHistoriesInfo> selectAuditHistories(@Param("processInstanceId")String processInstanceId);
}
