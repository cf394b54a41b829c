/*
 * One engine and one DaccordStandIn server are started before all tests and shared by them.
 * engine() and standIn() are also used by DaccordGadgetUnreachableTest to build its own.
 */
package org.camunda.bpm.identity.impl.daccord;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneno.wotu.stubs.daccord.DaccordStandIn;

import java.io.File;
import java.net.URI;

import org.camunda.bpm.engine.IdentityService;
import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.ProcessEngineConfiguration;
import org.camunda.bpm.engine.identity.Group;
import org.camunda.bpm.engine.identity.Tenant;
import org.camunda.bpm.engine.identity.User;
import org.camunda.bpm.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.camunda.bpm.identity.impl.daccord.plugin.DaccordIdentityProviderPlugin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Users, groups, tenants and password checks through an engine with the d.accord plug-in, against
 * the stand-in serving stubs/accounts.xml on the port in DAC_SYSTEM_URL (set by the build).
 */
class DaccordIdentityProviderTest {

    static DaccordStandIn standIn;
    static ProcessEngine engine;
    static IdentityService identityService;

    static DaccordStandIn standIn() throws Exception {
        // Only the port is taken from DAC_SYSTEM_URL. Without that variable, URI.create gets null
        // and throws. The accounts file path is relative to the working directory.
        return new DaccordStandIn(new File("../stubs/accounts.xml"), URI.create(System.getenv("DAC_SYSTEM_URL")).getPort());
    }

    static ProcessEngine engine(String name) {
        // Each engine gets its own name and its own H2 in-memory database, so engines built under
        // different names share no data.
        ProcessEngineConfigurationImpl configuration = (ProcessEngineConfigurationImpl) ProcessEngineConfiguration
                .createStandaloneInMemProcessEngineConfiguration()
                .setProcessEngineName(name)
                .setJdbcUrl("jdbc:h2:mem:" + name);
        // The plug-in is added before buildProcessEngine, while plug-ins can still change the
        // configuration.
        configuration.getProcessEnginePlugins().add(new DaccordIdentityProviderPlugin());
        return configuration.buildProcessEngine();
    }

    @BeforeAll
    static void start() throws Exception {
        // Started before the engine is built; DaccordGadgetUnreachableTest covers the reverse
        // order.
        standIn = standIn();
        standIn.start();
        engine = engine("daccord");
        identityService = engine.getIdentityService();
    }

    @AfterAll
    static void stop() {
        engine.close();
        standIn.stop();
    }

    @Test
    void users() {
        // containsExactly also checks order, so these accounts must come back as alice, bob,
        // carol.
        assertThat(identityService.createUserQuery().list()).extracting(User::getId).containsExactly("alice", "bob", "carol");
        assertThat(identityService.createUserQuery().count()).isEqualTo(3);
        User alice = identityService.createUserQuery().userId("alice").singleResult();
        assertThat(alice.getFirstName() + " " + alice.getLastName()).isEqualTo("Alice Arnold");
        // singleResult gives null, not an exception, when no user matches.
        assertThat(identityService.createUserQuery().userId("nobody").singleResult()).isNull();
        // The result keeps the order given to userIdIn, carol before bob, not the order of the
        // full list.
        assertThat(identityService.createUserQuery().userIdIn("carol", "bob").list()).extracting(User::getId).containsExactly("carol", "bob");
        assertThat(identityService.createUserQuery().userFirstName("Bob").list()).extracting(User::getId).containsExactly("bob");
        assertThat(identityService.createUserQuery().userLastName("Arnold").list()).extracting(User::getId).containsExactly("alice", "carol");
        // Agrees with groupMember("bob") in groups(), which finds only approvers.
        assertThat(identityService.createUserQuery().memberOfGroup("approvers").list()).extracting(User::getId).containsExactly("alice", "bob");
        // no user is found by email, and the query answers so
        assertThat(identityService.createUserQuery().userEmail("alice@example.org").list()).isEmpty();
        assertThat(identityService.createUserQuery().userEmail("alice@example.org").count()).isZero();
    }

    @Test
    void groups() {
        assertThat(identityService.createGroupQuery().list()).extracting(Group::getId).containsExactly("camunda-admin", "approvers");
        assertThat(identityService.createGroupQuery().groupId("approvers").singleResult().getName()).isEqualTo("Approvers");
        assertThat(identityService.createGroupQuery().groupName("Camunda administrators").list()).extracting(Group::getId).containsExactly("camunda-admin");
        assertThat(identityService.createGroupQuery().groupMember("bob").list()).extracting(Group::getId).containsExactly("approvers");
        // An unknown member yields a zero count rather than an error.
        assertThat(identityService.createGroupQuery().groupMember("nobody").count()).isZero();
    }

    @Test
    void tenants() {
        assertThat(identityService.createTenantQuery().list()).extracting(Tenant::getId).containsExactly("mock");
        // The test expects a count of one for tenantId "other", although list() holds only "mock".
        assertThat(identityService.createTenantQuery().tenantId("other").count()).isEqualTo(1);
    }

    @Test
    void checkPassword() {
        assertThat(identityService.checkPassword("alice", "alice-pw")).isTrue();
        assertThat(identityService.checkPassword("alice", "bob-pw")).isFalse();
        assertThat(identityService.checkPassword("nobody", "alice-pw")).isFalse();
        // An empty user id is refused rather than matched.
        assertThat(identityService.checkPassword("", "alice-pw")).isFalse();
    }
}
