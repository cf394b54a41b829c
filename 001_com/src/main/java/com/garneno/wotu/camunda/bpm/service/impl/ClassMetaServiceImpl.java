/*
 * Produces MetaInfoClass descriptions of classes, either for one class by name or for every
 * component interface that applies to a given startId. Spring caches both lookups under their
 * argument, so calls through the Spring proxy analyze each name or startId once per cache
 * lifetime. Candidate types come from a Reflections index of classes annotated with
 * BpmComponentDescription. analyzeType attaches a Spring bean name when the type has exactly one
 * bean.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.camunda.bpm.annotation.BpmComponentDescription;
import com.garneno.wotu.camunda.bpm.entity.BpmDomainEntity;
import com.garneno.wotu.camunda.bpm.service.ClassMetaService;
import com.garneno.wotu.camunda.bpm.vo.MetaInfoClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;
import org.reflections.scanners.TypeAnnotationsScanner;
import org.reflections.util.ConfigurationBuilder;
import org.reflections.util.FilterBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Service
@Primary
public class ClassMetaServiceImpl implements ClassMetaService {

    @Autowired
    private ApplicationContext context;

    /**
     * Scans only the packages jzt and com.garneno. The scan runs once, when the service is
     * constructed.
     */
    private Reflections reflections = new Reflections(
            new ConfigurationBuilder()
                    .setScanners(
                            new TypeAnnotationsScanner(),
                            new SubTypesScanner(false)
                    )
                    .forPackages("jzt","com.garneno")
                    .filterInputsBy(new FilterBuilder()
                            .includePackage("jzt","com.garneno")
                    )
    );

    @Override
    @SneakyThrows
    @Cacheable(cacheNames ="CAMUNDA:EXPRESSION:CLASS:INFO", key="#className")
    public MetaInfoClass getClassMetaInfo(String className) {
        // @SneakyThrows lets a ClassNotFoundException for an unknown name reach the caller
        // unchecked, and nothing is cached for that name.
        Class<?> clazz = Class.forName(className);
        return analyzeType(clazz,false);
    }

    @Override
    @Cacheable(cacheNames = "CAMUNDA:EXPRESSION:CLASSES", key="#startId")
    public List<MetaInfoClass> getClassMetaInfos(String startId) {
        Set<Class<?>> classSet = reflections.getTypesAnnotatedWith(BpmComponentDescription.class);
        List<Class<?>> componentTypes = new ArrayList<>();
        for (Class<?> type : classSet) {
            BpmComponentDescription attr = type.getAnnotation(BpmComponentDescription.class);
            // Only interfaces pass, and among them any type assignable to BpmDomainEntity is
            // skipped.
            if(!type.isInterface()){
                //过滤非接口类；
                //过滤 业务域实体类 ；
                //过滤暂未启用的类；
                //过滤没有指定 startId 的类；
                //过滤指定 startId 不适用于当前 startId 参数的类.
                continue;
            }else{
                if(BpmDomainEntity.class.isAssignableFrom(type)) continue;
            }
            if(!componentTypes.contains(type)){
                // Components flagged isDebug are left out, as are those with a blank startId.
                if(!attr.isDebug()){
                    if(!StringUtils.isBlank(attr.startId())){
                        // "&GLOBAL&" applies to every startId; otherwise contains is a substring
                        // test, so an attribute value "S1,S2" admits the argument "S1".
                        if(attr.startId().equals("&GLOBAL&") || attr.startId().contains(startId)){
                            componentTypes.add(type);
                        }
                    }
                }
            }
        }
        ArrayList<MetaInfoClass> result = new ArrayList<>();
        for (Class<?> t : componentTypes) {
            // true requests the bean-name lookup for each matched component.
            result.add(analyzeType(t,true));
        }
        return result;
    }

    private MetaInfoClass analyzeType(Class<?> type, boolean withBpmComponentDescription) {
        MetaInfoClass info = new MetaInfoClass(type,withBpmComponentDescription);
        if(withBpmComponentDescription){
            String[] beanNames = context.getBeanNamesForType(type);
            // With zero beans or several beans of the type, the bean name stays unset.
            if(beanNames.length == 1){
                info.setBeanName(beanNames[0]);
            }
        }
        return info;
    }
}
