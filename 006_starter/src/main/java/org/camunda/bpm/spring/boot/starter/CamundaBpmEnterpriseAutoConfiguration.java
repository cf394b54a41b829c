/*
 * Spring Boot auto-configuration, ordered after CamundaBpmAutoConfiguration, that exposes an
 * EnterLicenseKeyConfiguration bean so a provided license key is entered once the process engine
 * is built.
 */
package org.camunda.bpm.spring.boot.starter;

import org.camunda.bpm.spring.boot.starter.configuration.impl.custom.EnterLicenseKeyConfiguration;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Registers the configuration that enters a provided license key into the engine.
 */
@Configuration
@AutoConfigureAfter(CamundaBpmAutoConfiguration.class)
public class CamundaBpmEnterpriseAutoConfiguration {

  @Bean
  public EnterLicenseKeyConfiguration enterLicenseKeyConfiguration(){
    return new EnterLicenseKeyConfiguration();
  }

}
