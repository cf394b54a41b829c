/*
 * Both values are compile-time constants, so classes that use them hold copies of the literals and
 * must be recompiled when a value changes.
 */
package com.garneno.wotu.camunda.bpm.vo;

public class ConstKeys {
    /**
     * 发回修改审核节点名称
     */
    public final static String SEND_BACK_AUDIT_NAME = "发回修改";

    /**
     * 业务类型授权
     */
    public static final String BRANCH_AUTHORIZATION = "BranchAuthorization";
}
