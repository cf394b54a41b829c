/*
 * Static helpers that turn query conditions into HQL pieces: conversion of values for binding,
 * operator symbols, a fallback sort field, and an IN clause split into chunks.
 * CompletionServiceImpl calls all four while building its count and page queries.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.Conv;
import com.garneno.wotu.ReflectUtil;
import com.garneno.wotu.StringUtils;
import com.garneno.wotu.camunda.bpm.vo.CustomQueryOperator;

import java.text.MessageFormat;

import javax.persistence.Id;

/**
 * @Description : 数据解析，包括获取排序字段
 */
public class DataParser {
    /**
     * @Description : 获取储存时的值
     */
    public static Object getValue(Object value, String dbType) {
        // Only a dbType of Date, in any letter case, is converted; every other value is bound as
        // given.
        if ("Date".equalsIgnoreCase(dbType)) {
            return Conv.asDate(value);
        }
        return value;
    }

    /**
     * @Description : 获取对应的sql操作符
     */
    public static String getOperator(CustomQueryOperator operator) {
        // A null operator makes the enum switch throw NullPointerException, and any constant not
        // listed reaches the default.
        switch (operator) {
            case Equal:
                return "=";
            case NotEqual:
                return "!=";
            case GreaterThan:
                return ">";
            case GreaterThanOrEqualTo:
                return ">=";
            case LessThan:
                return "<";
            case LessThanOrEqualTo:
                return "<=";
            default:
                throw new IllegalArgumentException("无效的操作符");
        }
    }

    /**
     * @Description : 获取排序字段。依次判断billId、billID、billingDate、createTime属性，都没有的话取带@Id注解的字段，否则为pk
     */
    public static String getOrderBy(Object instance) {
        String acBillIdField = "billId";
        String erpBillIdField = "billID";
        String billingDateField = "billingDate";
        String createTimeField = "createTime";
        String pkField = "pk";
        // The checks run in this fixed order, so an entity with both billId and createTime sorts
        // by billId.
        if (ReflectUtil.hasFieldName(instance, acBillIdField, false))
            return acBillIdField;
        if (ReflectUtil.hasFieldName(instance, erpBillIdField, false))
            return erpBillIdField;
        if (ReflectUtil.hasFieldName(instance, billingDateField, false))
            return billingDateField;
        if (ReflectUtil.hasFieldName(instance, createTimeField, false))
            return createTimeField;
        // When none of the four names is present, the first field carrying @Id is used, and pk
        // when no field has @Id.
        pkField = ReflectUtil.getFields(instance.getClass())
                .stream()
                .filter(p -> p.isAnnotationPresent(Id.class))
                .findFirst()
                .map(p -> p.getName())
                .orElse("pk");
        return pkField;
    }

    /**
     * @Description : 拆分sql的where in
     */
    public static String splitWhereIn(String fieldName, String[] values) {
        // Expects at least one value. Both branches trim the trailing comma with substring, which
        // throws on an empty array.
        String in = "";
        String where = "";
        // 防止数量过多情况下导致的sql in限制
        int rowCount = 990;
        if (values.length > rowCount) {
            in = "";
            where = "";
            for (int i = 1; i <= values.length; i++) {
                if ((i % rowCount) == 0) {
                    in = in.substring(0, in.length() - 1);
                    if (StringUtils.isNullOrEmpty(where)) {
                        where = MessageFormat.format(" and ({0} in({1} )", fieldName, in);
                    } else {
                        where = where + MessageFormat.format("  or {0} in({1})", fieldName, in);
                    }
                    in = "";
                }
                in += values[i - 1] + ",";
            }
            // The values left after the last flush form the closing group, which also closes the
            // outer parenthesis.
            if (!StringUtils.isNullOrEmpty(in)) {
                where += MessageFormat.format("  or {0} in({1}) )", fieldName, in.substring(0, in.length() - 1));
            } else {
                where += "  )";
            }
        } else {
            // A short list becomes one clause: the two values 'a' and 'b' give " and
            // t.workFlowGuid in('a','b')".
            for (int i = 1; i <= values.length; i++) {
                in += MessageFormat.format("{0},", values[i - 1]);
            }
            where = MessageFormat.format(" and {0} in({1})", fieldName, in.substring(0, in.length() - 1));
        }
        return where;
    }
}
