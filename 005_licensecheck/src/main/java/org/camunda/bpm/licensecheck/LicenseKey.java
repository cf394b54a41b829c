package org.camunda.bpm.licensecheck;

import java.util.Date;
import java.util.Map;

/**
 * A parsed license; validUntil is null for an unlimited license, so isUnlimited and isExpired
 * depend on it.
 */
public interface LicenseKey {
    String getCustomerId();

    Map<String, String> getProperties();

    LicenseType getLicenseType();

    Date getValidUntil();

    boolean isUnlimited();

    boolean isExpired();

    boolean isC8License();

    /**
     * Signature followed by ";" and the normalized body.
     */
    String getLicenseString();

    /**
     * Validates the license.
     *
     * @throws InvalidLicenseException the exception is thrown if something is wrong
     */
    void validate() throws InvalidLicenseException;

    /**
     * Validates the license checking it against the passed <code>keyVals</code> map.
     * The method uses isExpired() and isSignatureValid() methods internally.
     * Logging of the license status is applied, see also <code>validate()</code>.
     *
     * @param keyVals the properties that must be contained in the license
     * @throws InvalidLicenseException the exception is thrown if something is wrong
     */
    void validate(Map<String, String> keyVals) throws InvalidLicenseException;

    String getLicenseBody();
}
