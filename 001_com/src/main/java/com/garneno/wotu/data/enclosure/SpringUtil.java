package com.garneno.wotu.data.enclosure;

import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.stereotype.Component;

/**
 * Static access to Spring beans for code that the container does not create, such as BPMN parse
 * listeners. As a bean factory post-processor it is set up before any ordinary bean is created,
 * so it already works while the process engine is being built.
 */
@Component
public class SpringUtil implements BeanFactoryPostProcessor {

    /**
     * Set once by the container. Until then it is null, and either getBean throws
     * NullPointerException.
     */
    private static ConfigurableListableBeanFactory beanFactory;

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory factory) {
        beanFactory = factory;
    }

    /**
     * Throws when there is no bean of the type or more than one. Calling it early can create the
     * bean ahead of its usual order.
     */
    public static <T> T getBean(Class<T> type) {
        return beanFactory.getBean(type);
    }

    public static Object getBean(String name) {
        return beanFactory.getBean(name);
    }
}
