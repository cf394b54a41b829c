package org.camunda.bpm.engine.impl.cmd;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.impl.Condition;
import org.camunda.bpm.engine.impl.interceptor.Command;
import org.camunda.bpm.engine.impl.interceptor.CommandContext;

/**
 * Evaluates a sequence-flow condition against an execution. The result is the failure message, or
 * null when the condition evaluates.
 */
public class ValidateExpressionCommand implements Command<String> {
    protected Condition condition;
    protected DelegateExecution execution;

    public ValidateExpressionCommand(Condition condition, DelegateExecution execution) {
        this.condition = condition;
        this.execution = execution;
    }

    /**
     * Every exception, unchecked ones included, becomes the returned message instead of failing
     * the command. Callers therefore test the result for null rather than catching.
     */
    @Override
    public String execute(CommandContext commandContext) {
        try {
            condition.evaluate(execution);
            return null;
        } catch (Exception e) {
            // a failure without a message (e.g. a NullPointerException) still has to be reported
            return e.getMessage() == null ? e.toString() : e.getMessage();
        }
    }
}
