/*
 * Contract for a user's completed work: statistics over a date range, and a paged list narrowed by
 * keyword, dates and custom query fields.
 */
package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.vo.CompletionStatistic;
import com.garneno.wotu.camunda.bpm.vo.CustomQueryField;
import com.garneno.wotu.mvc.PageResult;

import java.util.Date;
import java.util.List;

public interface CompletionService {

    List<CompletionStatistic> getCompletionStatistics(String userId, Date startDate, Date endDate);

    PageResult getCompletionList(String userId, String keyword, Date startDate, Date endDate, int pageNo, int pageSize, List<CustomQueryField> fields);
}
