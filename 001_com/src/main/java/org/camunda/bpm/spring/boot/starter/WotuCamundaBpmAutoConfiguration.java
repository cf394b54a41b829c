/*
 * Registers the primary process engine factory bean, swapping in WotuProcessEngineFactoryBean so
 * the engine gets the extended expression manager, fed by the Spring-injected engine
 * configuration.
 */
package org.camunda.bpm.spring.boot.starter;

import org.camunda.bpm.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.camunda.bpm.engine.spring.ProcessEngineFactoryBean;
import org.camunda.bpm.engine.spring.WotuProcessEngineFactoryBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;

/**
 * 配置流程引擎
 */
public class WotuCamundaBpmAutoConfiguration { 
 
  @Autowired
  protected ProcessEngineConfigurationImpl processEngineConfigurationImpl; 
   
  @Bean
  @Primary
  public ProcessEngineFactoryBean processEngineFactoryBean(){
	  
	// 使用 WotuProcessEngineFactoryBean ，使用自己的  WotuExpressionManager 用来扩展EL表达式
    ProcessEngineFactoryBean processEngineFactoryBean= new WotuProcessEngineFactoryBean();
    processEngineFactoryBean.setProcessEngineConfiguration(processEngineConfigurationImpl);
    return processEngineFactoryBean;
  }
  

}
