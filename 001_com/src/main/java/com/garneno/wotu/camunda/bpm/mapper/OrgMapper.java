package com.garneno.wotu.camunda.bpm.mapper;

import com.garneno.wotu.camunda.bpm.vo.OrgInfo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.context.annotation.Primary;

/**
 * Marked primary so this mapper wins when several beans of its type exist.
 */
@Mapper
@Primary
public interface OrgMapper
{
	List<OrgInfo> getOrgInfos();
}
