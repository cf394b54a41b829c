package org.camunda.bpm.identity.impl.daccord;

import org.camunda.bpm.engine.impl.identity.ReadOnlyIdentityProvider;
import org.camunda.bpm.engine.impl.interceptor.Session;
import org.camunda.bpm.engine.impl.interceptor.SessionFactory;

/**
 * Opens a {@link DaccordIdentityProviderSession} as the engine's read-only identity provider.
 * Every session gets the gateway; once the gateway has reached the system gadget, also its portal
 * gadget API and decryption hash, so that sessions opened after a later successful checkPassword
 * are connected too.
 */
public class DaccordIdentityProviderFactory implements SessionFactory {

    protected SystemGadgetGateway systemGadgetGateway;

    public DaccordIdentityProviderFactory(SystemGadgetGateway systemGadgetGateway) {
        this.systemGadgetGateway = systemGadgetGateway;
    }

    public Class<?> getSessionType() {
        return ReadOnlyIdentityProvider.class;
    }

    public Session openSession() {
        // The status is checked on every open, not at construction. A session opened after the
        // gateway reaches SUCCESS gets the portal API and the hash; before that, it gets the
        // gateway alone.
        if (SystemGadgetGateway.SUCCESS.equals(systemGadgetGateway.status)) {
            return new DaccordIdentityProviderSession(systemGadgetGateway, systemGadgetGateway.getPortalGadgetAPI(), systemGadgetGateway.getDecryptionhash());
        }
        return new DaccordIdentityProviderSession(systemGadgetGateway);
    }
}
