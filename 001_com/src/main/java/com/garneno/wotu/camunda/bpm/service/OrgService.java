/*
 * Contract that returns the list of organization infos.
 */
package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.vo.OrgInfo;

import java.util.List;

public interface OrgService {

    List<OrgInfo> getOrgInfos();

}
