/*
 * Checked exception for a license key that fails parsing or validation, optionally wrapping a
 * cause.
 */
package org.camunda.bpm.licensecheck;

public class InvalidLicenseException extends Exception  {

  private static final long serialVersionUID = 2L;

  public InvalidLicenseException(String message) {
    super(message);
  }

  public InvalidLicenseException(String message, Throwable cause) {
    super(message, cause);
  }

  
}
