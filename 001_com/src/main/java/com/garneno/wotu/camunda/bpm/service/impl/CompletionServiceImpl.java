/*
 * Builds a user's paged list of completed business records and per-type completion statistics. The
 * mapper supplies the process instance ids the user completed, and getList turns them into one
 * page of business entities. The entity class comes from the newest process definition extension
 * for the start id. If that class carries @ServiceBean naming an ICustomQueryList bean, the whole
 * query goes to that bean. Otherwise HQL is built here from a workFlowGuid IN filter plus the
 * caller's conditions, and a count query runs before any page query.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.ReflectUtil;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExtend;
import com.garneno.wotu.camunda.bpm.mapper.CompletionMapper;
import com.garneno.wotu.camunda.bpm.service.CompletionService;
import com.garneno.wotu.camunda.bpm.service.ICustomQueryList;
import com.garneno.wotu.camunda.bpm.service.ProcessDefinitionExtendService;
import com.garneno.wotu.camunda.bpm.vo.CompletionStatistic;
import com.garneno.wotu.camunda.bpm.vo.CustomQueryField;
import com.garneno.wotu.data.annotation.ServiceBean;
import com.garneno.wotu.data.enclosure.ILookupService;
import com.garneno.wotu.data.enclosure.SpringUtil;
import com.garneno.wotu.mvc.PageResult;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import lombok.SneakyThrows;
import org.camunda.bpm.engine.ProcessEngine;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

/**
 * @Description : 我的履历
 */
@Service
@Primary
public class CompletionServiceImpl implements CompletionService {
    @Autowired
    private CompletionMapper completionMapper;
    @Autowired
    private ProcessEngine processEngine;
    @Autowired
    private ILookupService lookupService;
    @PersistenceContext
    private EntityManager entityManager;
    @Autowired
    private ProcessDefinitionExtendService processDefinitionExtendService;

    /**
     * Builds the same where clause as getRecordCount, adds a descending sort from
     * DataParser.getOrderBy and fetches one page. A parameter name is the field name plus the
     * condition index, so two conditions on one field get separate bind slots, e.g. createTime0
     * and createTime1 for a date range.
     */
    private List getResultSet(Object instance, int pageNum, int pageSize,
                              List<String> processInstanceIds, List<CustomQueryField> conditions) {
        StringBuilder hql = new StringBuilder(MessageFormat.format("select t from {0} t where 1 = 1 ", instance.getClass().getTypeName()));
        ArrayList<Object> workflowGuids = new ArrayList<>();
        for (String processInstanceId : processInstanceIds) {
            // Ids are wrapped in single quotes here so that splitWhereIn can put them into the IN
            // list directly as HQL string literals.
            workflowGuids.add("'" + processInstanceId + "'");
        }
        hql.append(DataParser.splitWhereIn("t.workFlowGuid", workflowGuids.toArray(new String[workflowGuids.size()])));
        if (conditions != null && conditions.size() > 0) {
            for (int i = 0; i < conditions.size(); i++) {
                CustomQueryField item = conditions.get(i);
                String fieldName = item.getFieldName();
                String operator = DataParser.getOperator(item.getOperator());
                String paramName = item.getFieldName() + i;
                //判断字段是否存在，防止sql注入
                if (!ReflectUtil.hasFieldName(instance, fieldName, false))
                    throw new RuntimeException(MessageFormat.format("无效的属性名。fieldName：{0}", fieldName));
                // The field name and operator go into the query text only after the field check
                // passes; only values are bound. This loop and the binding loop below must use the
                // same index so that the parameter names match.
                hql.append(MessageFormat.format(" and t.{0} {1} :{2}", fieldName, operator, paramName));
            }
        }
        String orderBy = DataParser.getOrderBy(instance);
        hql.append(MessageFormat.format(" order by t.{0} desc", orderBy));
        // pageNum counts from 1: pageNum 3 with pageSize 20 gives a first result of 40.
        int startPosition = (pageNum - 1) * pageSize;
        Query query = entityManager.createQuery(hql.toString())
                .setFirstResult(startPosition)
                .setMaxResults(pageSize);
        if (conditions != null && conditions.size() > 0) {
            for (int i = 0; i < conditions.size(); i++) {
                CustomQueryField item = conditions.get(i);
                String paramName = item.getFieldName() + i;
                Object value = DataParser.getValue(item.getValue(), item.getDbType());
                query = query.setParameter(paramName, value);
            }
        }
        List list = query.getResultList();
        //翻译
        for (Object item : list) {
            // Each entity is filled in place by the lookup service before the list is returned.
            lookupService.loadAllLookUp(item);
        }
        return list;
    }

    /**
     * Counts rows matching the same workFlowGuid filter and conditions as getResultSet, with no
     * ordering or paging. The two clause builders must stay identical, or the count and the page
     * will disagree.
     */
    private long getRecordCount(Object instance, List<String> processInstanceIds,
                                List<CustomQueryField> conditions) {
        StringBuilder hql = new StringBuilder(MessageFormat.format("select count(*) from {0} t where 1 = 1 ", instance.getClass().getTypeName()));
        ArrayList<Object> workflowGuids = new ArrayList<>();
        for (String processInstanceId : processInstanceIds) {
            workflowGuids.add("'" + processInstanceId + "'");
        }
        hql.append(DataParser.splitWhereIn("t.workFlowGuid", workflowGuids.toArray(new String[workflowGuids.size()])));
        if (conditions != null && conditions.size() > 0) {
            for (int i = 0; i < conditions.size(); i++) {
                CustomQueryField item = conditions.get(i);
                String fieldName = item.getFieldName();
                String operator = DataParser.getOperator(item.getOperator());
                String paramName = item.getFieldName() + i;
                //防止sql注入
                if (!ReflectUtil.hasFieldName(instance, fieldName, false))
                    throw new RuntimeException(MessageFormat.format("无效的属性名。fieldName：{0}", fieldName));
                hql.append(MessageFormat.format(" and t.{0} {1} :{2}", fieldName, operator, paramName));
            }
        }
        Query query = entityManager.createQuery(hql.toString());
        if (conditions != null && conditions.size() > 0) {
            for (int i = 0; i < conditions.size(); i++) {
                CustomQueryField item = conditions.get(i);
                String paramName = item.getFieldName() + i;
                Object value = DataParser.getValue(item.getValue(), item.getDbType());
                query = query.setParameter(paramName, value);
            }
        }
        // An HQL count(*) yields a Long, hence the cast.
        return (Long) query.getSingleResult();
    }

    @SneakyThrows
    private PageResult getList(String userId, String startId, int pageNum, int pageSize,
                               List<String> processInstanceIds,
                               List<CustomQueryField> conditions) {
        PageResult result = new PageResult();
        if (processInstanceIds == null || processInstanceIds.size() == 0) {
            return result;
        }
        List<ProcessDefinitionExtend> processDefinitionExtends = processDefinitionExtendService.getProcessDefinitionMaxVersionExtendInfosByStartId(startId);
        //校验
        if(processDefinitionExtends.size() == 0){
            // Finding no extension is an error, reported with the first process instance id. When
            // several are returned, only the first is used.
            throw new RuntimeException(MessageFormat.format("变量{0}没有找到。ProcessInstanceId：{1}", "BillEntityType", processInstanceIds.get(0)));
        }
        //根据类名进行创建实体对象
        String className = processDefinitionExtends.get(0).getJavaFullClassName();
        // The class needs an accessible no-argument constructor. The instance serves only to carry
        // the entity type for the HQL and for the field-name checks.
        Object instance = Class.forName(className).getDeclaredConstructor().newInstance();
        //完成自定义
        Class<?> clazz = instance.getClass();
        // A class annotated with @ServiceBean takes over the whole query when the named bean
        // implements ICustomQueryList. Any other bean falls through to the generic HQL path below.
        if(clazz.isAnnotationPresent(ServiceBean.class)){
            ServiceBean annotation = clazz.getAnnotation(ServiceBean.class);
            Object service = SpringUtil.getBean(annotation.value());
            if(service instanceof ICustomQueryList){
                return ((ICustomQueryList) service).getCompletionList(userId,startId,pageNum,pageSize,processInstanceIds,conditions);
            }
        }
        long recordCount = getRecordCount(instance, processInstanceIds, conditions);
        List resultSet = new ArrayList();
        // When the count is zero the page query is skipped and an empty result set is returned
        // alongside the count.
        if (recordCount > 0) {
            //获取当前页的数据
            resultSet = getResultSet(instance, pageNum, pageSize, processInstanceIds, conditions);
        }
        result.setRecordCount(recordCount);
        result.setResultSet(resultSet);
        return result;
    }

    /**
     * @Description : 获取"我的已办"每个类型的数量,完成(根据审批人判断)
     */
    @Override
    public List<CompletionStatistic> getCompletionStatistics(String userId, Date startDate, Date endDate) {
        return completionMapper.selectCompletionStatistics(userId, startDate, endDate);
    }

    /**
     * @Description : 获取完成列表，完成(根据审批人判断)
     */
    @Override
    public PageResult getCompletionList(String userId, String startId, Date startDate, Date endDate, int pageNum, int pageSize, List<CustomQueryField> conditions) {
        // The mapper filters ids by approver, date range and start id; getList does the rest.
        List<String> processInstanceIds = completionMapper.selectCompletionProcessInstanceIds(userId, startDate, endDate, startId);
        return getList(userId, startId, pageNum, pageSize, processInstanceIds, conditions);
    }
}
