package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.vo.CustomQueryField;
import com.garneno.wotu.mvc.PageResult;

import java.util.List;

/**
 * 自定义查询行为的接口定义
 */
public interface ICustomQueryList {

    /**
     * 获取待办列表
     *
     * @param userId 用户标识
     * @param sqlKeyWord 查询关键字
     * @param processDefinitionIds 流程定义id 集合
     * @param customQueryFields 参数列表
     * @return 待办列表
     */
    List getToDoList(String userId, String sqlKeyWord, List<String> processDefinitionIds, List<CustomQueryField> customQueryFields);

    /**
     * 获取完成列表
     *
     * @param userId 用户标识
     * @param sqlKeyWord 查询关键字
     * @param pageSize 每页数量
     * @param pageNo 当前页
     * @param processDefinitionIds 流程定义id 集合
     * @param customQueryFields 参数列表
     * @return 完成列表
     */
    PageResult getCompletionList(String userId, String sqlKeyWord, int pageSize, int pageNo, List<String> processDefinitionIds, List<CustomQueryField> customQueryFields);
}
