/*
 * BPMN parser subclass with no behaviour of its own; it only hands the expression manager and
 * parse factory to the engine's parser.
 */
package com.garneno.wotu.camunda.bpm.parser;

import org.camunda.bpm.engine.impl.bpmn.parser.BpmnParser;
import org.camunda.bpm.engine.impl.cfg.BpmnParseFactory;
import org.camunda.bpm.engine.impl.el.ExpressionManager;

public class WotuBpmnParser extends BpmnParser {
    public WotuBpmnParser(ExpressionManager expressionManager, BpmnParseFactory bpmnParseFactory) {
        super(expressionManager, bpmnParseFactory);
    }
}
