/*
 * Exposes the engine REST interface for environment-variable lookups by handing each call straight
 * to the injected EnvironmentVariableService and returning its result unchanged. Four methods
 * return lists of ClassInfo for different component kinds, and one looks up a single ClassInfo by
 * type name. The class keeps no state beyond the service reference.
 */
package org.camunda.bpm.engine.rest.impl;

import com.garneno.wotu.camunda.bpm.service.EnvironmentVariableService;
import com.garneno.wotu.camunda.bpm.vo.ClassInfo;

import java.util.List;

import org.camunda.bpm.engine.rest.EnvironmentVariableRestService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EnvironmentVariableRestServiceImpl implements EnvironmentVariableRestService {

    @Autowired
    private EnvironmentVariableService environmentVariableService;

    @Override
    public List<ClassInfo> getAutoCompleteComponents() {
        return environmentVariableService.getAutoCompleteComponents();
    }

    @Override
    public List<ClassInfo> getAllDomainBillTypeComponents() {
        return environmentVariableService.getAllDomainBillTypeComponents();
    }

    @Override
    public List<ClassInfo> getAllBpmnInterfaceComponents() {
        return environmentVariableService.getAllBpmnInterfaceComponents();
    }

    @Override
    public List<ClassInfo> getSystemTypeComponents() {
        return environmentVariableService.getSystemTypeComponents();
    }

    /**
     * typeName is passed on unchecked, so the service alone decides what a null or unknown name
     * yields.
     */
    @Override
    public ClassInfo getTypeInfo(String typeName) {
        return environmentVariableService.getTypeInfo(typeName);
    }
}
