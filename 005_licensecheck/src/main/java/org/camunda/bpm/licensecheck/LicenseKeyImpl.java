package org.camunda.bpm.licensecheck;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.camunda.bpm.licensecheck.util.SignatureValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents a parsed and validated license key.
 *
 */
public class LicenseKeyImpl implements LicenseKey {
  public static final String UNLIMITED = "unlimited";
  
  public static final String VALID_UNTIL_KEY = "expiryDate";
  public static final String CUSTOMER_KEY = "customer";

  public static final String LICENSE_TYPE_KEY = "licenseType";

  public static final String PROPERTY_SEPARATOR = ";";
  public static final String PROPERTY_EQUALS = "=";

  public static final String DATE_PATTERN = "yyyy-MM-dd";

  private static final String LICENSE_KEY_HEADER_REGEX =
      "(?i)[-\\s]*BEGIN\\s*(OPTIMIZE|CAMUNDA|CAMUNDA\\s*BPM)\\s*LICENSE\\s*KEY[-\\s]*";

  private static final String LICENSE_KEY_FOOTER_REGEX =
      "(?i)[-\\s]*END\\s*(OPTIMIZE|CAMUNDA|CAMUNDA\\s*BPM)\\s*LICENSE\\s*KEY[-\\s]*";

  private static final String ERROR_WRONG_FORMAT = "License Key has wrong format.";
  private static final String ERROR_LICENSE_INVALID = "Your license is invalid.";
  private static final String ERROR_LICENSE_EXPIRED = "Your license has expired.";
  private static final String ERROR_NOT_C8_LICENSE = "Your license is not a valid C8 license.";

  private static final Logger logger = LoggerFactory.getLogger(LicenseKeyImpl.class);

  private final Date validUntil;
  private final Map<String, String> properties;

  private final String signature;
  private final String licenseBody;
  private final String validationData;
  private final LicenseType licenseType;

  /**
   * Creates a license key object based on the string representation of the license.
   * <p>
   * Following formats are allowed
   * <p>
   * -----BEGIN CAMUNDA BPM LICENSE KEY-----<br>
   * Version: 1.2.3 (build xy)<br>
   * <br>
   * JRqrc8SxP/Pc4ju777B/3w1A31gSUsrUoCFdhwfnonXXVl6u7EJdi2y7EQ==<br>
   * a9ueZL9AFFSZiKePQFTczw==</br>
   * customer = cus0001;customerName = sample inc;expiryDate = 9999-02-24;maxUsers=100<br>
   * -----END CAMUNDA BPM LICENSE KEY-----<br>
   * <p>
   * or
   * {@code
   * UNIFIED_KEY;customer=sample;name=sample Enterprise;expiryDate=unlimited
   * }
   * <p>
   *
   * @throws InvalidLicenseException if the license key has a wrong format
   */
  public LicenseKeyImpl(String licenseKeyAsString) throws InvalidLicenseException {
    // Header and footer markers and line breaks are removed first, so the signature is always the
    // first ";"-separated part.
    String trimmedString = trimLicenseString(licenseKeyAsString);
    String[] licenseParts = trimmedString.split(PROPERTY_SEPARATOR);
    // All whitespace is removed from the signature, because it may be wrapped over several lines.
    this.signature = licenseParts[0].replaceAll("[\\s]", "");
    // The license type comes from the signature alone and decides whether the legacy or the
    // key=value format is parsed.
    this.licenseType = SignatureValidator.determineLicenseType(signature);
    boolean isLegacyKey = isLegacyKey(licenseType);
    this.properties = parseProperties(licenseParts, isLegacyKey);
    // Redundant with the check at the end of parseProperties, which already throws for the same
    // missing keys.
    validateKeyFormat(properties);
    this.validUntil = parseValidUntil(properties);
    this.licenseBody = parseLicenseBody(properties, trimmedString, isLegacyKey);
    this.validationData = parseValidationData(trimmedString, isLegacyKey);
  }

  private void validateKeyFormat(Map<String, String> props) throws InvalidLicenseException {
    if (!props.containsKey(VALID_UNTIL_KEY) || !props.containsKey(CUSTOMER_KEY)) {
      throw new InvalidLicenseException(ERROR_WRONG_FORMAT);
    }
  }

  @Override
  public String getCustomerId() {
    return properties.get(CUSTOMER_KEY);
  }

  @Override
  public Map<String, String> getProperties() {
    return properties;
  }

  @Override
  public LicenseType getLicenseType() {
    return licenseType;
  }

  @Override
  public Date getValidUntil() {
    return validUntil;
  }

  @Override
  public boolean isUnlimited() {
    return validUntil == null;
  }

  @Override
  public boolean isExpired() {
    // The comparison is against today's UTC midnight, so a license dated today is still valid for
    // the whole day, and expires from the next day on.
    if (!isUnlimited())
      return getCurrentTime().getTime() > validUntil.getTime();
    return false;
  }

  // Returns today's date at midnight UTC
  private Date getCurrentTime() {
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    return calendar.getTime();
  }

  @Override
  public String getLicenseString() {
    // For legacy keys the body is rebuilt as customer;expiryDate, so this can differ from the text
    // that was signed.
    return signature + PROPERTY_SEPARATOR + licenseBody;
  }

  /**
   * Returns the license body without the signature part.
   * This is either [customer;expiryDate] for legacy licenses or the normalized property list otherwise.
   */
  @Override
  public String getLicenseBody() {
    return licenseBody;
  }

  @Override
  public boolean isC8License() {
    return properties.containsKey(LICENSE_TYPE_KEY);
  }

  @Override
  public void validate() throws InvalidLicenseException {
    // The signature is checked before expiry, so a tampered key is reported as invalid, not as
    // expired.
    boolean licenseIsInvalid = !isSignatureValid();
    boolean isValidLicense = true;
    try {
      if (licenseIsInvalid) {
        throw new InvalidLicenseException(ERROR_LICENSE_INVALID);
      }
      if (isExpired()) {
        throw new InvalidLicenseException(ERROR_LICENSE_EXPIRED);
      }
      // A legacy-typed signature must not carry a licenseType property, which would mark it as a
      // C8 license.
      if (isLegacyKey(licenseType) && isC8License()) {
        throw new InvalidLicenseException(ERROR_NOT_C8_LICENSE);
      }
    } catch (InvalidLicenseException e) {
      isValidLicense = false;
      throw e;
    } finally {
      // The status is logged on every outcome, both success and each thrown failure; for non-C8
      // licenses nothing is logged.
      logLicenseInfoIfC8(isValidLicense);
    }
  }

  protected boolean isSignatureValid() {
    return SignatureValidator.validateSignature(
      validationData.getBytes(StandardCharsets.UTF_8),
      signature);
  }

  /**
   * Checks whether a set of properties is contained in the {@link #properties} member
   * and whether it equals the signed license.
   *
   * @param properties to check against the signed properties
   * @throws InvalidLicenseException the exception is thrown if any of the parameters don't match
   */
  @Override
  public void validate(Map<String, String> properties) throws InvalidLicenseException {
    // Legacy keys only hold customer and expiryDate, so arbitrary key-value checks are rejected.
    if (isLegacyKey(this.licenseType)) {
      throw new UnsupportedOperationException(
          "Key-value validation is not supported with legacy keys");
    }

    for (Map.Entry<String,String> property : properties.entrySet()) {
      String key = property.getKey();
      // Every requested pair must be present with an exactly equal value; an empty map only runs
      // validate().
      if (!this.properties.containsKey(key) || !this.properties.get(key).equals(property.getValue())) {
        logLicenseInfoIfC8(false);
        throw new InvalidLicenseException(ERROR_LICENSE_INVALID);
      }
    }
    validate();
  }

  protected boolean isLegacyKey(LicenseType type){
    return type == LicenseType.CAMUNDA_BPM || type == LicenseType.OPTIMIZE;
  }

  /**
   * Returns the license body without line breaks as used for license validation.
   */
  private static String parseValidationData(String trimmedLicense, boolean isLegacyKey) {
    // Everything after the first ";" is signed. For example, "SIG;customer = a;expiryDate =
    // 9999-01-01" gives "customer = a;expiryDate = 9999-01-01".
    String result = trimmedLicense.substring(trimmedLicense.indexOf(PROPERTY_SEPARATOR) + 1);
    result = result.replaceAll("[\n\r]", "");
    if (isLegacyKey) {
      // legacy keys: all whitespace is stripped and the text is lowercased
      result = toLowerCaseStripWhiteSpace(result);

    } else {
      // allow whitespace in other new licenses
      result = trimWhitespaces(result);
    }
    return result;
  }

  /**
   * Returns the license body without line breaks and other whitespaces - except within property values.
   *
   * @param props the parsed license properties
   * @param trimmedLicense the license string without start and end tokens
   * @param isLegacyKey true, if we deal with a legacy key
   * @return the body of the license key without line breaks and whitespace between body properties
   */
  private static String parseLicenseBody(Map<String, String> props, String trimmedLicense, boolean isLegacyKey) {
    String result = trimmedLicense.substring(trimmedLicense.indexOf(PROPERTY_SEPARATOR) + 1);
    result =  result.replaceAll("[\n\r]", "");
    if (isLegacyKey) {
      result = props.get(CUSTOMER_KEY) + PROPERTY_SEPARATOR + props.get(VALID_UNTIL_KEY);
    } else {
      result = trimWhitespaces(result);
    }
    return result;
  }

  /**
   * Removes whitespace around property separators, normalizes it to single spaces around
   * equals signs and trims the result.
   */
  private static String trimWhitespaces(String text) {
    // Whitespace around ";" is removed and "=" is normalized to " = ". For example, "a=1 ;b =2"
    // becomes "a = 1;b = 2". Signed text must use the same spacing.
    return text.replaceAll("\\s*"+PROPERTY_SEPARATOR+"\\s*", PROPERTY_SEPARATOR)
               .replaceAll("\\s*"+PROPERTY_EQUALS+"\\s*", " " + PROPERTY_EQUALS + " ").trim();
  }

  private static String trimLicenseString(String licenseKey) {
    return licenseKey.replaceAll("[\n\r]", "")
                     .replaceAll(LICENSE_KEY_HEADER_REGEX, "")
                     .replaceAll(LICENSE_KEY_FOOTER_REGEX, "");
  }

  private static Date parseValidUntil(Map<String, String> props) throws InvalidLicenseException {
    // "unlimited" in any case, or a missing key, gives null, which means no expiry.
    if (!props.containsKey(VALID_UNTIL_KEY) || UNLIMITED.equalsIgnoreCase(props.get(VALID_UNTIL_KEY)))
      return null;
    try {
      // The date is parsed in the default JVM time zone, while isExpired uses UTC midnight, so the
      // expiry instant can shift by the zone offset.
      return new SimpleDateFormat(DATE_PATTERN).parse(props.get(VALID_UNTIL_KEY));
    } catch (ParseException e) {
      throw new InvalidLicenseException("License Key has wrong format.", e);
    }
  }

  private static Map<String, String> parseProperties(String[] parts, boolean isLegacyKey) throws InvalidLicenseException {

    Map<String, String> propertyMap = new LinkedHashMap<String, String>();
    if (isLegacyKey) {
      // Legacy format is exactly signature;customer;expiryDate, so any other part count is
      // rejected.
      if (parts.length != 3) {
        throw new InvalidLicenseException(ERROR_WRONG_FORMAT);
      }
      propertyMap.put(CUSTOMER_KEY, parts[1]);
      propertyMap.put(VALID_UNTIL_KEY, toLowerCaseStripWhiteSpace(parts[2]));

    } else {
      for (int i = 1; i < parts.length; i++) {
        // Split limit 2 keeps any further "=" inside the value.
        String[] additional = parts[i].split(PROPERTY_EQUALS, 2);
        // Keys and values must both be non-empty after trimming.
        if (additional.length != 2 || additional[0].trim().isEmpty() || additional[1].trim().isEmpty()) {
          throw new InvalidLicenseException(ERROR_WRONG_FORMAT);
        }
        // A duplicate key overwrites the earlier value, while the LinkedHashMap keeps the first
        // insertion position.
        propertyMap.put(additional[0].trim(), additional[1].trim());
      }
    }
    // Both the customer and the expiry date are mandatory in either format.
    if (!propertyMap.containsKey(CUSTOMER_KEY) || !propertyMap.containsKey(VALID_UNTIL_KEY))
      throw new InvalidLicenseException(ERROR_WRONG_FORMAT);

    return propertyMap;
  }

  // Only used for old licenses.
  private static String toLowerCaseStripWhiteSpace(String text) {
    return text.replaceAll("\\s", "").toLowerCase(Locale.US);
  }

  @Override
  public String toString() {
    return "LicenseKeyImpl{"
      + "properties=" + properties
      + '}';
  }

  protected void logLicenseInfoIfC8(boolean isValid) {
    if (!isC8License()) {
      return;
    }

    StringBuilder message = new StringBuilder();

    message.append("\n")
        .append("------------ CAMUNDA LICENSE ------------").append("\n")
        .append("LICENSE IS ")
        .append(isValid ? "VALID\n" : "INVALID !!!\n")
        .append("PROPERTIES:\n");
    for (Map.Entry<String, String> entry : properties.entrySet()) {
      message.append(entry.getKey())
          .append(" - ").append(entry.getValue()).append("\n");
    }
    message.append("-----------------------------------------\n");

    if (isValid) {
      logger.info(message.toString());
    } else {
      logger.warn(message.toString());
    }
  }

}
