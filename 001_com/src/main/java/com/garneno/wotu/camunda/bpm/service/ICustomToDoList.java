package com.garneno.wotu.camunda.bpm.service;

import java.util.List;
import java.util.Map;

/**
 * 自定义待办列表接口.
 */
public interface ICustomToDoList {

    /**
     * 自定义查询待办
     *
     * @param tenantId 租户
     * @param userName 用户账号
     * @param userRoles 用户的角色（多个）
     * @param paramMap 查询参数
     * @return 待办列表
     */
    List getToDoBills(String tenantId, String userName, List<String> userRoles, Map<String, Object> paramMap);
}
