/*
 * Starts an engine with the d.accord plug-in while no DaccordStandIn server is running and checks
 * that a password check fails. It then starts the server and checks that a later check succeeds
 * and user queries see its three users.
 */
package org.camunda.bpm.identity.impl.daccord;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneno.wotu.stubs.daccord.DaccordStandIn;

import org.camunda.bpm.engine.IdentityService;
import org.camunda.bpm.engine.ProcessEngine;
import org.junit.jupiter.api.Test;

class DaccordGadgetUnreachableTest {

    @Test
    void engineStartsWithoutGadgetAndPasswordCheckReachesItLater() throws Exception {
        ProcessEngine engine = DaccordIdentityProviderTest.engine("unreachable");
        DaccordStandIn standIn = null;
        try {
            IdentityService identityService = engine.getIdentityService();
            assertThat(identityService.checkPassword("alice", "alice-pw")).isFalse();

            standIn = DaccordIdentityProviderTest.standIn();
            standIn.start();
            assertThat(identityService.checkPassword("alice", "alice-pw")).isTrue();
            // sessions opened after the retry get the portal connection from the gateway
            assertThat(identityService.createUserQuery().count()).isEqualTo(3);
        } finally {
            // The engine is closed before the server stops. The null check covers a failure before
            // the server was created.
            engine.close();
            if (standIn != null) {
                standIn.stop();
            }
        }
    }
}
