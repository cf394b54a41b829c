package org.camunda.bpm.admin.impl.plugin.license;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.commons.lang3.StringUtils;
import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.licensecheck.InvalidLicenseException;
import org.camunda.bpm.licensecheck.LicenseKey;
import org.camunda.bpm.licensecheck.LicenseKeyImpl;

/**
 * Reads license keys from a file or the class path, checks them with {@link LicenseKeyImpl} and
 * stores a valid one in the process engine.
 */
public enum LicenseKeyStore {

  INSTANCE;

  /**
   * Returns the content of the file at the given path, or null if it cannot be read.
   */
  public String readFromLocation(String location) {
    try {
      // A missing or unreadable file gives null, which callers treat like having no license.
      return new String(Files.readAllBytes(Paths.get(location)), StandardCharsets.UTF_8);
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Returns the content of the given class path resource, or null if there is none.
   */
  public String readLicenseAsResource(String resourceName) {
    // Looked up through this class's class loader, so the resource must be visible to it.
    InputStream is = LicenseKeyStore.class.getClassLoader().getResourceAsStream(resourceName);
    if (is == null) {
      return null;
    }
    // try-with-resources closes the stream even when reading fails.
    try (InputStream in = is) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Returns true if there is no license or it has expired. A license of the wrong format is
   * neither, so it is left to {@link #validateAndStoreLicenseKey} to refuse it.
   */
  public boolean checkLicenseNullOrExpired(String license) {
    if (StringUtils.isEmpty(license)) {
      return true;
    }
    try {
      // A wrong format answers false, so the caller goes on to validateAndStoreLicenseKey, which
      // throws and lets the refusal be logged. An expired key answers true and is skipped without
      // validation.
      return new LicenseKeyImpl(license).isExpired();
    } catch (InvalidLicenseException e) {
      return false;
    }
  }

  /**
   * Validates the license and stores it as the license key of the process engine.
   *
   * @throws InvalidLicenseException if the license has a wrong format, is expired, or its
   *         signature is not valid or cannot be checked
   */
  public void validateAndStoreLicenseKey(ProcessEngine processEngine, String license) throws InvalidLicenseException {
    // Format is checked here first; a malformed license throws InvalidLicenseException before any
    // signature check.
    LicenseKey licenseKey = new LicenseKeyImpl(license);
    try {
      // The key is stored only after validate succeeds. On any failure nothing is set, and an
      // earlier stored key stays as it was.
      licenseKey.validate();
    } catch (RuntimeException e) {
      // Without the public key on the class path the signature cannot be checked.
      throw new InvalidLicenseException("License signature cannot be checked: " + e.getMessage(), e);
    }
    processEngine.getManagementService().setLicenseKey(licenseKey.getLicenseString());
  }

}
