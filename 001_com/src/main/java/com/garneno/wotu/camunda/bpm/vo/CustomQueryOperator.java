/*
 * Declaration order sets each constant's ordinal, so reordering the constants changes their
 * ordinal() values.
 */
package com.garneno.wotu.camunda.bpm.vo;

public enum CustomQueryOperator {
    /**
     * =
     */
    Equal,
    /**
     * !=
     */
    NotEqual,
    /**
     * >
     */
    GreaterThan,
    /**
     * >=
     */
    GreaterThanOrEqualTo,
    /**
     * <
     */
    LessThan,
    /**
     * <=
     */
    LessThanOrEqualTo;
}
