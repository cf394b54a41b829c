/*
 * Boots Spring with component scanning over the Wotu packages and the engine REST package. It
 * contributes the d.accord identity plug-in as a bean. It also supplies a Jersey configuration
 * that registers the Wotu REST classes beside the engine's own resources under /engine-rest.
 */
package com.garneno.wotu;

import org.camunda.bpm.engine.rest.AsyncApproveRestService;
import org.camunda.bpm.engine.rest.ClassRestService;
import org.camunda.bpm.engine.rest.WotuJobRestService;
import org.camunda.bpm.engine.rest.impl.EnvironmentVariableRestServiceImpl;
import org.camunda.bpm.engine.rest.impl.OrgRestServiceImpl;
import org.camunda.bpm.engine.rest.impl.PendingRestServiceImpl;
import org.camunda.bpm.engine.rest.impl.ProcessDefinitionAuthRestServiceImpl;
import org.camunda.bpm.engine.rest.impl.ProcessDefinitionExtendRestServiceImpl;
import org.camunda.bpm.engine.rest.impl.WorkFlowRestServiceImpl;
import org.camunda.bpm.engine.rest.impl.WotuDeploymentRestServiceImpl;
import org.camunda.bpm.engine.rest.impl.WotuProcessDefinitionRestServiceImpl;
import org.camunda.bpm.identity.impl.daccord.plugin.DaccordIdentityProviderPlugin;
import org.camunda.bpm.spring.boot.starter.rest.CamundaJerseyResourceConfig;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

/**
 * Starts the workflow server: the engine with the Wotu and d.accord plug-ins, the Wotu services
 * and the REST resources under /engine-rest.
 */
@SpringBootApplication(scanBasePackages = {"com.garneno.wotu", "org.camunda.bpm.engine.rest"})
public class WotuApplication {

    public static void main(String[] args) {
        SpringApplication.run(WotuApplication.class, args);
    }

    // As a ProcessEnginePlugin bean, the Spring Boot starter applies it to the engine before the
    // engine is built. StartupTest checks that DaccordIdentityProviderFactory ends up as the
    // identity provider session factory.
    @Bean
    public DaccordIdentityProviderPlugin daccordIdentityProviderPlugin() {
        return new DaccordIdentityProviderPlugin();
    }

    /**
     * The engine's Jersey configuration with the Wotu resources added.
     */
    @Component
    public static class WotuJerseyResourceConfig extends CamundaJerseyResourceConfig {
        /**
         * Hook the inherited configuration calls while registering its resources. Classes
         * registered here sit beside the engine's own resources, which StartupTest shows stay
         * reachable, for example /engine-rest/job/count.
         */
        @Override
        protected void registerAdditionalResources() {
            register(AsyncApproveRestService.class);
            register(ClassRestService.class);
            register(WotuJobRestService.class);
            register(EnvironmentVariableRestServiceImpl.class);
            register(OrgRestServiceImpl.class);
            register(PendingRestServiceImpl.class);
            register(ProcessDefinitionAuthRestServiceImpl.class);
            register(ProcessDefinitionExtendRestServiceImpl.class);
            register(WorkFlowRestServiceImpl.class);
            register(WotuDeploymentRestServiceImpl.class);
            register(WotuProcessDefinitionRestServiceImpl.class);
        }
    }
}
