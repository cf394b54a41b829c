/*
 * Serves the engine REST organisation call by returning the injected OrgService's list of OrgInfo
 * as is, with no filtering or state of its own.
 */
package org.camunda.bpm.engine.rest.impl;

import com.garneno.wotu.camunda.bpm.service.OrgService;
import com.garneno.wotu.camunda.bpm.vo.OrgInfo;

import java.util.List;

import org.camunda.bpm.engine.rest.OrgRestService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrgRestServiceImpl implements OrgRestService {

    @Autowired
    private OrgService orgService;

    @Override
    public List<OrgInfo> getOrgInfos() {
        return orgService.getOrgInfos();
    }

}
