package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.Conv;
import com.garneno.wotu.ReflectUtil;
import com.garneno.wotu.YvanUtil;
import com.garneno.wotu.camunda.bpm.entity.ToDoEntity;
import com.garneno.wotu.camunda.bpm.mapper.ToDoMapper;
import com.garneno.wotu.camunda.bpm.repository.ToDoRepository;
import com.garneno.wotu.camunda.bpm.service.ICustomQueryList;
import com.garneno.wotu.camunda.bpm.service.ToDoService;
import com.garneno.wotu.camunda.bpm.vo.CustomQueryField;
import com.garneno.wotu.camunda.bpm.vo.ProcessStatus;
import com.garneno.wotu.camunda.bpm.vo.ToDoBillList;
import com.garneno.wotu.camunda.bpm.vo.ToDoStatistic;
import com.garneno.wotu.camunda.bpm.vo.approve.AuditHistoriesInfo;
import com.garneno.wotu.data.annotation.ServiceBean;
import com.garneno.wotu.data.enclosure.ILookupService;
import com.garneno.wotu.data.enclosure.SpringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import lombok.SneakyThrows;
import org.camunda.bpm.engine.ProcessEngine;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Primary
@Service
public class ToDoServiceImpl implements ToDoService {

    @Autowired
    private ToDoRepository toDoRepository;

    @Autowired
    private ToDoMapper toDoMapper;

    @Autowired
    private ProcessEngine processEngine;

    @Autowired
    private ILookupService lookupService;

    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public ToDoEntity save(ToDoEntity toDoEntity) {
        // Flushing right away makes the row visible to later queries in the same persistence
        // context.
        return toDoRepository.saveAndFlush(toDoEntity);
    }

    @Override
    public void deleteByTaskId(String taskId) {
        toDoRepository.deleteByTaskId(taskId);
        // The flush pushes the delete to the database now instead of at transaction end.
        toDoRepository.flush();
    }

    @Override
    public ToDoEntity getToDoByProcessInstanceIdAndTaskId(String processInstanceId, String taskId) {
        return toDoRepository.findFirstByProcessInstanceIdAndTaskId(processInstanceId, taskId);
    }

    @Override
    public String getAuditName(String processInstanceId) {
        return toDoMapper.selectAuditName(processInstanceId);
    }

    @Override
    public List<ToDoStatistic> getToDoStatistics(String userId) {
        return toDoMapper.selectToDoStatistics(userId);
    }

    @Override
    public ToDoBillList getToDoList(String userId, String startId, List<CustomQueryField> conditions) {
        List<ToDoEntity> toDos = toDoMapper.selectToDoEntities(userId, startId);
        // distinct keeps one id per process instance even when several to-dos share it, in
        // first-seen order.
        List<String> processInstanceIds = toDos.stream().map(ToDoEntity::getProcessInstanceId).distinct().collect(Collectors.toList());
        List bills = getBills(userId, startId, processInstanceIds, conditions);
        return new ToDoBillList(toDos, bills);
    }

    @Override
    public ProcessStatus getProcessStatus(String processInstanceId) {
        List<Map<String, Object>> status = toDoMapper.selectStatus(processInstanceId);
        List<AuditHistoriesInfo> auditHistories = toDoMapper.selectAuditHistories(processInstanceId);
        String date = YvanUtil.getShortDateString(new Date());
        String workflowname = "";
        String workflowstate = "";
        // Only the first status row supplies the workflow name and state; with no rows both stay
        // empty strings.
        Optional<Map<String, Object>> currentAudit = status.stream().findFirst();
        if (currentAudit.isPresent()) {
            workflowname = Conv.NS(currentAudit.get().get("WORKFLOWNAME"));
            workflowstate = Conv.NS(currentAudit.get().get("CURRENTSTATE"));
        }
        return new ProcessStatus(processInstanceId, status, auditHistories, date, workflowname, workflowstate);
    }

    @SneakyThrows
    private List getBills(String userId, String startId, List<String> processInstanceIds, List<CustomQueryField> conditions) {
        // Returning early on null or empty input means get(0) below always has an element.
        if (processInstanceIds == null || processInstanceIds.size() == 0) return new ArrayList<>();
        // Only the first instance's variable decides the entity type, and every id in the list is
        // queried against that one class.
        String className = processEngine.getRuntimeService().getVariable(processInstanceIds.get(0), "BillEntityType").toString();
        // The no-arg instance is needed for the annotation check, the field-name check and
        // DataParser.getOrderBy.
        Object instance = Class.forName(className).getDeclaredConstructor().newInstance();
        Class<?> clazz = instance.getClass();
        if (clazz.isAnnotationPresent(ServiceBean.class)) {
            ServiceBean annotation = clazz.getAnnotation(ServiceBean.class);
            Object service = SpringUtil.getBean(annotation.value());
            // When the entity's ServiceBean names a bean that implements ICustomQueryList, that
            // bean builds the list and the generic query below is skipped. In any other case
            // control falls through.
            if (service instanceof ICustomQueryList) {
                return ((ICustomQueryList) service).getToDoList(userId, startId, processInstanceIds, conditions);
            }
        }
        StringBuilder hql = new StringBuilder(MessageFormat.format("select t from {0} t where t.workFlowGuid in :workFlowGuids", className));
        if (conditions != null && conditions.size() > 0) {
            for (int i = 0; i < conditions.size(); i++) {
                CustomQueryField item = conditions.get(i);
                String fieldName = item.getFieldName();
                String operator = DataParser.getOperator(item.getOperator());
                // Adding the index keeps names unique when two conditions use one field, e.g.
                // amount0 and amount1.
                String paramName = item.getFieldName() + i;
                // Field names go into the query text itself, so each one must exist on the entity;
                // an unknown name throws a RuntimeException that carries the name.
                if (!ReflectUtil.hasFieldName(instance, fieldName, false)) {
                    throw new RuntimeException(MessageFormat.format("无效的属性名。fieldName：{0}", fieldName));
                }
                // Example: fieldName "amount" at index 0, with an operator that maps to ">",
                // appends " and t.amount > :amount0".
                hql.append(MessageFormat.format(" and t.{0} {1} :{2}", fieldName, operator, paramName));
            }
        }
        String orderBy = DataParser.getOrderBy(instance);
        // Results are sorted descending on the field that DataParser.getOrderBy picks for the
        // entity.
        hql.append(MessageFormat.format(" order by t.{0} desc", orderBy));
        Query query = entityManager.createQuery(hql.toString());
        // limit the size of the IN parameter list
        List<String> workFlowGuids = processInstanceIds.size() >= 1000 ? processInstanceIds.subList(0, 999) : processInstanceIds;
        query = query.setParameter("workFlowGuids", workFlowGuids);
        if (conditions != null && conditions.size() > 0) {
            // The names are rebuilt in the same order as the first loop, so every placeholder
            // added there gets a value here. DataParser.getValue converts each raw value according
            // to its dbType.
            for (int i = 0; i < conditions.size(); i++) {
                CustomQueryField item = conditions.get(i);
                String paramName = item.getFieldName() + i;
                Object value = DataParser.getValue(item.getValue(), item.getDbType());
                query = query.setParameter(paramName, value);
            }
        }
        List bills = query.getResultList();
        for (Object bill : bills) {
            // Lookups are loaded into each bill before the list is returned.
            lookupService.loadAllLookUp(bill);
        }
        return bills;
    }
}
