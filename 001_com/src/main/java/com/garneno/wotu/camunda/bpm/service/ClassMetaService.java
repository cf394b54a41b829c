package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.vo.MetaInfoClass;

import java.util.List;

public interface ClassMetaService {

    /**
     * Class metadata for one fully qualified class name.
     */
    MetaInfoClass getClassMetaInfo(String className);

    /**
     * 获取并且缓存当前程序中具备 BpmComponentDescription 注解、且适用于指定 startId 的接口信息.
     * @param startId 启动标识
     * @return 类信息列表
     */
    List<MetaInfoClass> getClassMetaInfos(String startId);
}
