/*
 * Registers a Spring-managed engine plugin that, before the engine initializes, installs a
 * WotuExpressionManager built from the Spring context and the configuration's beans, with convert,
 * math and string function mappers added.
 */
package org.camunda.bpm.spring.boot.starter.configuration.impl;

import org.camunda.bpm.engine.impl.cfg.AbstractProcessEnginePlugin;
import org.camunda.bpm.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.camunda.bpm.engine.impl.el.ConvertFunctionMapper;
import org.camunda.bpm.engine.impl.el.MathFunctionMapper;
import org.camunda.bpm.engine.impl.el.StringFunctionMapper;
import org.camunda.bpm.engine.impl.el.WotuExpressionManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class WotuProcessEngineConfiguration extends AbstractProcessEnginePlugin {

    /**
     * Spring injects this before preInit runs, because preInit passes it straight into the
     * expression manager.
     */
    @Autowired
    private ApplicationContext applicationContext;

    @Override
    public void preInit(ProcessEngineConfigurationImpl configuration) {
        // This runs in preInit, so the engine is built with this manager rather than a default
        // one.
        WotuExpressionManager expressionManager = new WotuExpressionManager(applicationContext, configuration.getBeans()); 
        expressionManager.addFunctionMapper(new ConvertFunctionMapper());
        expressionManager.addFunctionMapper(new MathFunctionMapper());
        expressionManager.addFunctionMapper(new StringFunctionMapper());
        // The manager is set last, after all three mappers are registered on it.
        configuration.setExpressionManager(expressionManager);
    }
}
