/*
 * Builds the Camunda process engine with an expression manager that offers extra EL functions:
 * when the engine configuration has none yet and a Spring context is present, it creates a
 * WotuExpressionManager over that context and the configured beans, registers three function
 * mappers, then installs it on the configuration.
 */
package org.camunda.bpm.engine.spring;

import org.camunda.bpm.engine.impl.el.ConvertFunctionMapper;
import org.camunda.bpm.engine.impl.el.MathFunctionMapper;
import org.camunda.bpm.engine.impl.el.StringFunctionMapper;
import org.camunda.bpm.engine.impl.el.WotuExpressionManager;

/**
 * 配置流程引擎
 * @package：org.camunda.bpm.engine.spring
 */
public class WotuProcessEngineFactoryBean extends ProcessEngineFactoryBean {

  protected void initializeExpressionManager() {
    // Setup is skipped if a manager is already configured or no Spring context is available, so
    // the configuration is left unchanged.
    if (processEngineConfiguration.getExpressionManager()==null && applicationContext!=null) {
      WotuExpressionManager expressionManager= new WotuExpressionManager(applicationContext, processEngineConfiguration.getBeans());
      // 添加 Function mapper 
      
      // 加入Function mapper 
      expressionManager.addFunctionMapper(new ConvertFunctionMapper());
      // 加入Function mapper 
      expressionManager.addFunctionMapper(new MathFunctionMapper());
      // 加入Function mapper 
      expressionManager.addFunctionMapper(new StringFunctionMapper());
      
      processEngineConfiguration.setExpressionManager(expressionManager);
    }
  }
  
}
