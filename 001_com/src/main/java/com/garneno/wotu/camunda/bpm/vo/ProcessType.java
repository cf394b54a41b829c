package com.garneno.wotu.camunda.bpm.vo;

/**
 * What a BpmProcessor asks the aspect to do with its bill: start a workflow, approve the current
 * task, or reset the instance.
 */
public enum ProcessType {
    /**
     * The names START, UPDATE and RESET are the values callers compare against, so renaming a
     * constant changes what a processor asks for.
     */
    START,
    UPDATE,
    RESET
}
