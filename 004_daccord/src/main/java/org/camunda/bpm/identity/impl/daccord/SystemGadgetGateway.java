/*
 * Reads the DAC_SYSTEM_URL environment variable, asks the system gadget at that address for portal
 * details and, on success, builds a second GadgetAPI aimed at the portal and keeps the decryption
 * hash from the reply. The outcome is stored in the public status field and also returned, so a
 * caller can set status before the call and read it afterwards. Both connections use the same
 * fixed username and password held in this class.
 */
package org.camunda.bpm.identity.impl.daccord;

import de.melvinia.plugin.gadgetapi.GadgetAPI;
import de.melvinia.plugin.gadgetapi.GadgetAPIRequest;
import de.melvinia.plugin.gadgetapi.GadgetAPIResponse;
import de.melvinia.plugin.xml.XML;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.camunda.bpm.engine.impl.identity.IdentityProviderException;

public class SystemGadgetGateway {
	private final Logger LOGGER = Logger.getLogger(SystemGadgetGateway.class.getName());

	public static final String PENDING = "PENDING";
	public static final String SUCCESS = "SUCCESS";

	/**
	 * Overwritten by sendRequest with SUCCESS or with the failed reply's status code; until then
	 * it holds whatever the caller assigned.
	 */
	public String status;

	private String username = "daccord";
	private String password = "<password>";

	protected GadgetAPI portalGadgetAPI;
	protected String decryptionhash;


	/**
	 * sendRequest
	 * 
	 *  Queries the system gadget for the portal details and, on success, creates a gadget api
	 *  connection to the portal gadget and stores the decryption hash.
	 * 
	 * @return (String) - SUCCESS or the status code of the failed request
	 */

	public String sendRequest()
	{
		LOGGER.log(Level.INFO,"sendRequest()...[running].");

		String systemurl = System.getenv("DAC_SYSTEM_URL");

		// A missing or empty variable ends the call with an exception instead of a status value,
		// so status is left unchanged.
		if (systemurl == null || systemurl.equalsIgnoreCase("")) {
			LOGGER.log(Level.SEVERE, "sendRequest()...system url was not found.");
			throw new IdentityProviderException("Process variable DAC_SYSTEM_URL is not specified");
		}

		LOGGER.log(Level.INFO,"sendRequest()...system url initialized.");
		// No separator is inserted before "api/", so the system url is expected to end with a
		// slash.
		GadgetAPI gadgetAPI = new GadgetAPI(systemurl + "api/", this.username, this.password);

		GadgetAPIRequest systemRequest = new GadgetAPIRequest("GET","component","portal","details");
		systemRequest.addParameter("id","1");
		systemRequest.hideErrorMessages();
		GadgetAPIResponse systemResponse = gadgetAPI.sendRequest(systemRequest);


		if (systemResponse.wasSuccess()) {
			LOGGER.log(Level.INFO, "sendRequest()...[sendRequest - SUCCESS].");
			
			this.status = SUCCESS;

			XML xmldata = systemResponse.getDataAsXML();
			String protocol = xmldata.getValue("protocol");
			String host = xmldata.getValue("host");
			String port = xmldata.getValue("port");
			String path = xmldata.getValue("path");
			String decryptionhash = xmldata.getValue("decryptionhash");

			String portalurl = protocol+"://"+host+":"+port+"/"+path+"/api/";

			this.decryptionhash = decryptionhash;
			this.portalGadgetAPI = new GadgetAPI(portalurl, this.username, this.password);
		}
		else {
			// On failure, portalGadgetAPI and decryptionhash keep their earlier values, which are
			// null unless the setters were used.
			String status = systemResponse.getStatuscode();
			LOGGER.log(Level.WARNING, "sendRequest()...sendRequest ERROR: "+status);
			LOGGER.log(Level.WARNING, "sendRequest()...System Gadget is not accessible");

			this.status = status;
		}
		
		return this.status;
	}
	
	public String getPassword() {
		return password;
	}

	public String getUsername() {
		return username;
	}

	public GadgetAPI getPortalGadgetAPI() {
		return portalGadgetAPI;
	}

	public String getDecryptionhash() {
		return decryptionhash;
	}
	
	public void setPortalGadgetAPI(GadgetAPI gadgetAPI) {
		this.portalGadgetAPI = gadgetAPI;
	}
	
	public void setDecryptionhash(String decryptionhash) {
		this.decryptionhash = decryptionhash;
	}	
}
