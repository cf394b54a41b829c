/*
 * MyBatis mapper for completion queries over a user id and a start/end date range. One query
 * returns statistic rows; the other returns the matching process instance ids, also narrowed by a
 * start id.
 */
package com.garneno.wotu.camunda.bpm.mapper;

import com.garneno.wotu.camunda.bpm.vo.CompletionStatistic;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 流程完成统计Mapper
 **/
@Mapper
public interface CompletionMapper
{
  List<CompletionStatistic> selectCompletionStatistics(@Param("userId")String userId, @Param("startDate")Date startDate, @Param("endDate")Date endDate);

  List<String> selectCompletionProcessInstanceIds(@Param("userId")String userId, @Param("startDate")Date startDate, @Param("endDate")Date endDate, @Param("startId")String startId);
}
