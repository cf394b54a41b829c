/*
 * Hooks into process engine startup so that, before the configuration is finalized, a
 * SystemGadgetGateway is contacted and a DaccordIdentityProviderFactory built on it becomes the
 * identity provider session factory. The factory is registered whether the request succeeded or
 * not; only the log message differs. postInit and postProcessEngineBuild do nothing.
 */
package org.camunda.bpm.identity.impl.daccord.plugin;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.camunda.bpm.engine.impl.cfg.ProcessEnginePlugin;
import org.camunda.bpm.identity.impl.daccord.DaccordIdentityProviderFactory;
import org.camunda.bpm.identity.impl.daccord.SystemGadgetGateway;

/**
 * Towards a ProcessEnginePlugin, do the following:
 *
 * Create an instance of the {@link DaccordIdentityProviderFactory},
 * initialize it and register it at the {@link ProcessEngineConfigurationImpl}
 */
public class DaccordIdentityProviderPlugin implements ProcessEnginePlugin
{
	private final Logger LOGGER = Logger.getLogger(DaccordIdentityProviderPlugin.class.getName());

	@Override
	public void preInit(ProcessEngineConfigurationImpl processEngineConfiguration)
	{	
		LOGGER.log(Level.INFO,"preInit()...[running].");

		SystemGadgetGateway systemGadgetGateway = new SystemGadgetGateway();
		// sendRequest replaces this with SUCCESS or the failure code; the exception it throws for
		// a missing DAC_SYSTEM_URL propagates out of preInit and stops engine setup.
		systemGadgetGateway.status = SystemGadgetGateway.PENDING;
		String status = systemGadgetGateway.sendRequest();
		if (status == SystemGadgetGateway.SUCCESS) {
			LOGGER.log(Level.INFO, "preInit()...system Gadget is accessible.");
		}
		else {
			LOGGER.log(Level.INFO, "preInit()...system Gadget is not accessible; initializing without portal Gadget API");
		}
		
		// The factory receives the gateway itself, so it sees the portal connection and decryption
		// hash as sendRequest left them.
		DaccordIdentityProviderFactory daccordIdentityProviderFactory = new DaccordIdentityProviderFactory( systemGadgetGateway );
		processEngineConfiguration.setIdentityProviderSessionFactory(daccordIdentityProviderFactory);
	}

	@Override
	public void postInit(ProcessEngineConfigurationImpl processEngineConfiguration)
	{
	}

	@Override
	public void postProcessEngineBuild(ProcessEngine processEngine)
	{
	}

}
