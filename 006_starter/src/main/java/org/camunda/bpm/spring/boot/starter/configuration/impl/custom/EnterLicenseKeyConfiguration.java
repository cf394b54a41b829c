/*
 * Enters a license key into a newly built process engine. It reads a key first from the configured
 * license file, then from a default classpath resource. It stops if neither gives a usable key,
 * and it stores the key only when the engine does not already hold a usable one.
 */
package org.camunda.bpm.spring.boot.starter.configuration.impl.custom;

import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.camunda.bpm.admin.impl.plugin.license.LicenseKeyStore;
import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.licensecheck.InvalidLicenseException;
import org.camunda.bpm.spring.boot.starter.configuration.impl.AbstractCamundaConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnterLicenseKeyConfiguration extends AbstractCamundaConfiguration {

  private static final Logger LOGGER = LoggerFactory.getLogger(EnterLicenseKeyConfiguration.class.getName());

  /**
   * Classpath resource name tried when the configured file gives no usable key.
   */
  protected static String DEFAULT_LICENSE_NAME_CLASSPATH = "camunda-license.txt";


  @Override
  public void postProcessEngineBuild(ProcessEngine processEngine) {

    LicenseKeyStore licenseKeyStore = LicenseKeyStore.INSTANCE;
    String license = null;
    String licenseSource = null;

    URL fileUrl = camundaBpmProperties.getLicenseFile();
    // 1. Try license defined in configs
    if(fileUrl != null){
      // Only the URL's path part is passed to the store, not the full URL.
      license = licenseKeyStore.readFromLocation(fileUrl.getPath());
      if(!StringUtils.isEmpty(license)){
        licenseSource = fileUrl.toString();
        logLicenseFileFound(licenseSource);
      }
    }

    // 2. Try default classpath name
    if(licenseKeyStore.checkLicenseNullOrExpired(license)){
      // Reached when no file is configured, the file is empty, or its key is unusable; a non-empty
      // classpath key replaces it and becomes the reported source.
      license = licenseKeyStore.readLicenseAsResource(DEFAULT_LICENSE_NAME_CLASSPATH);
      if(!StringUtils.isEmpty(license)){
        licenseSource = DEFAULT_LICENSE_NAME_CLASSPATH;
        logLicenseFileFound(licenseSource);
      }
    }

    // 3. nothing was found, or the license is expired
    if(licenseKeyStore.checkLicenseNullOrExpired(license)){
      return;
    }

    // now if there isn't a valid license key in engine, enter
    String existingLicenseKey = processEngine.getManagementService().getLicenseKey();
    // A usable key already in the engine is kept, so a provided key never overwrites it.
    if(!licenseKeyStore.checkLicenseNullOrExpired(existingLicenseKey)){
      return;
    }

    // An invalid key is logged as a warning and does not stop engine startup.
    try{
      licenseKeyStore.validateAndStoreLicenseKey(processEngine, license);
    } catch (InvalidLicenseException e) {
      LOGGER.warn("Provided license is not valid: " + e.getMessage());
    }


    LOG.enterLicenseKey(licenseSource);
  }

  protected void logLicenseFileFound(String licenseSource){
    LOGGER.info("Found provided license file: " + licenseSource);
  }

}
