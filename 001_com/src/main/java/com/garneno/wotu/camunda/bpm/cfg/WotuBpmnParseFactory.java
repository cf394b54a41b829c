/*
 * Produces a WotuBpmnParse for each parser that asks; the plugin gives it to the pre-deployer's
 * WotuBpmnParser, not to the engine configuration.
 */
package com.garneno.wotu.camunda.bpm.cfg;

import com.garneno.wotu.camunda.bpm.parser.WotuBpmnParse;

import org.camunda.bpm.engine.impl.bpmn.parser.BpmnParse;
import org.camunda.bpm.engine.impl.bpmn.parser.BpmnParser;
import org.camunda.bpm.engine.impl.cfg.BpmnParseFactory;

public class WotuBpmnParseFactory implements BpmnParseFactory {
  
  @Override
  public BpmnParse createBpmnParse(BpmnParser bpmnParser) {
    return new WotuBpmnParse(bpmnParser);
  }

}
