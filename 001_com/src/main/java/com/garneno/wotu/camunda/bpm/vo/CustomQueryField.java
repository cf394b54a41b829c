/*
 * Holds one filter condition as a field name, a comparison operator, a value and a database type
 * string; the four-argument constructor fills all of them at once.
 */
package com.garneno.wotu.camunda.bpm.vo;

import java.io.Serializable;

public class CustomQueryField implements Serializable {
    private String fieldName;
    /**
     * Typed as Object, so any value is accepted, and nothing here checks it against the operator
     * or dbType.
     */
    private Object value;
    private CustomQueryOperator operator;
    private String dbType;

    public String getFieldName() {
        return fieldName;
    }

    public Object getValue() {
        return value;
    }

    public CustomQueryOperator getOperator() {
        return operator;
    }

    public String getDbType() {
        return dbType;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setOperator(CustomQueryOperator operator) {
        this.operator = operator;
    }

    public void setDbType(String dbType) {
        this.dbType = dbType;
    }

    /**
     * Leaves every field null, operator included.
     */
    public CustomQueryField() {
    }

    public CustomQueryField(String fieldName, Object value, CustomQueryOperator operator, String dbType) {
        this.fieldName = fieldName;
        this.value = value;
        this.operator = operator;
        this.dbType = dbType;
    }
}
