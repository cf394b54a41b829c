package org.camunda.bpm.engine.impl.el;

import java.util.Map;

import org.camunda.bpm.engine.spring.SpringExpressionManager;
import org.springframework.context.ApplicationContext;

/**
 * Expression manager of the Wotu engine. Expressions resolve the configured beans (when the map is
 * not null) and every Spring bean by name; the plugins add the convert, math and string function
 * mappers to it.
 */
public class WotuExpressionManager extends SpringExpressionManager {

    /**
     * Holds no functions itself; the convert, math and string prefixes resolve only once the
     * plugins add their mappers.
     */
    public WotuExpressionManager(ApplicationContext applicationContext, Map<Object, Object> beans) {
        super(applicationContext, beans);
    }
}
