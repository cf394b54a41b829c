/*
 * On the shared application context, checks that the engine uses WotuExpressionManager and the
 * d.accord identity factory. It also checks that both the engine's REST resources and the Wotu
 * ones answer under /engine-rest.
 */
package com.garneno.wotu;

import static org.assertj.core.api.Assertions.assertThat;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.camunda.bpm.engine.impl.el.WotuExpressionManager;
import org.camunda.bpm.identity.impl.daccord.DaccordIdentityProviderFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;

class StartupTest extends WotuTestBase {

    @Autowired
    private ProcessEngine processEngine;

    @Autowired
    private TestRestTemplate rest;

    @Test
    void startsWithEveryPartJoined() {
        ProcessEngineConfigurationImpl configuration = (ProcessEngineConfigurationImpl) processEngine.getProcessEngineConfiguration();
        assertThat(configuration.getExpressionManager()).isInstanceOf(WotuExpressionManager.class);
        assertThat(configuration.getIdentityProviderSessionFactory()).isInstanceOf(DaccordIdentityProviderFactory.class);
        // The body lists exactly one engine, named default.
        assertThat(rest.getForObject("/engine-rest/engine", String.class)).isEqualTo("[{\"name\":\"default\"}]");
        // With no async approve entities stored for branch B1, the resource answers an empty JSON
        // array.
        assertThat(rest.getForObject("/engine-rest/async/getErrorAsyncApproveEntities?branchId=B1", String.class)).isEqualTo("[]");
        // the Wotu resources leave the engine's own ones reachable
        assertThat(rest.getForObject("/engine-rest/job/count", String.class)).startsWith("{\"count\":");
    }
}
