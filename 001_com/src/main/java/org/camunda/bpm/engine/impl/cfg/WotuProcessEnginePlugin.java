/*
 * Engine plugin, registered as a Spring component, that replaces the expression manager before the
 * engine initialises. The new manager is given the Spring context and the configuration's beans
 * map, plus convert, math and string function mappers, so expressions can call those functions.
 */
package org.camunda.bpm.engine.impl.cfg;

import org.camunda.bpm.engine.impl.el.ConvertFunctionMapper;
import org.camunda.bpm.engine.impl.el.MathFunctionMapper;
import org.camunda.bpm.engine.impl.el.StringFunctionMapper;
import org.camunda.bpm.engine.impl.el.WotuExpressionManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class WotuProcessEnginePlugin extends AbstractProcessEnginePlugin {
    @Autowired
    private ApplicationContext applicationContext;
    @Override
    public void preInit(ProcessEngineConfigurationImpl configuration) {
        super.preInit(configuration);
        WotuExpressionManager expressionManager = new WotuExpressionManager(applicationContext, configuration.getBeans());
        expressionManager.addFunctionMapper(new ConvertFunctionMapper());
        expressionManager.addFunctionMapper(new MathFunctionMapper());
        expressionManager.addFunctionMapper(new StringFunctionMapper());
        // Set during preInit, before the engine's own initialisation runs.
        configuration.setExpressionManager(expressionManager);
    }
}
