package org.camunda.bpm.spring.boot.starter.configuration.impl.custom;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.spring.boot.starter.property.CamundaBpmProperties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The license entry at start-up: no public key is on the class path, so every license is refused
 * and none is stored, while the engine keeps running.
 */
@SpringBootTest(properties = "camunda.bpm.job-execution.enabled=false")
@ExtendWith(OutputCaptureExtension.class)
class EnterLicenseKeyConfigurationTest {

  /** A signature of 128 bytes marks a legacy license, any other length the key=value form. */
  private static final String LEGACY_SIGNATURE = Base64.getEncoder().encodeToString(new byte[128]);

  @SpringBootConfiguration
  @EnableAutoConfiguration
  static class TestApplication {
  }

  private static URL startUpLicenseFile;

  @DynamicPropertySource
  static void licenseFile(DynamicPropertyRegistry registry) throws IOException {
    // Written before the context starts, so the license entry at start-up reads it. This key=value
    // form with an unlimited expiry gets past format and expiry and fails only at the signature
    // check.
    startUpLicenseFile = write("c2lnbmF0dXJl;customer = sample;expiryDate = unlimited");
    registry.add("camunda.bpm.license-file", startUpLicenseFile::toString);
  }

  @Autowired
  ProcessEngine processEngine;

  @Autowired
  CamundaBpmProperties properties;

  @Autowired
  EnterLicenseKeyConfiguration configuration;

  @Test
  void licenseFileIsReadAndRefusedAtStartUp(CapturedOutput output) {
    assertThat(output.getOut())
        .contains("Found provided license file: " + startUpLicenseFile)
        .contains("Provided license is not valid: License signature cannot be checked: couldn't read public key");
    // The refusal is only logged: the engine keeps running with no license key stored.
    assertThat(processEngine.getManagementService().getLicenseKey()).isNull();
  }

  @Test
  void otherLicensesAreRefusedOrSkipped(CapturedOutput output) throws IOException {
    // legacy form, not expired: parsed, then refused at the signature check
    assertThat(enter("-----BEGIN CAMUNDA BPM LICENSE KEY-----\n" + LEGACY_SIGNATURE + ";cus0001;9999-02-24\n"
        + "-----END CAMUNDA BPM LICENSE KEY-----", output))
        .contains("Found provided license file")
        .contains("Provided license is not valid: License signature cannot be checked");
    // legacy form with an extra part, key=value form without an expiry date: wrong format
    assertThat(enter(LEGACY_SIGNATURE + ";cus0001;9999-02-24;100", output))
        .contains("Provided license is not valid: License Key has wrong format.");
    // The key=value form without expiryDate is refused as a wrong format.
    assertThat(enter("c2lnbmF0dXJl;customer = sample", output))
        .contains("Provided license is not valid: License Key has wrong format.");
    // expired: skipped without validation, as is no license at all
    assertThat(enter("c2lnbmF0dXJl;customer = sample;expiryDate = 2000-01-01", output))
        .contains("Found provided license file")
        .doesNotContain("not valid")
        .doesNotContain("Setting up license key");
    // With no license file configured, the entry logs nothing that mentions a license.
    properties.setLicenseFile(null);
    assertThat(enter(null, output)).doesNotContainIgnoringCase("licen");
    assertThat(processEngine.getManagementService().getLicenseKey()).isNull();
  }

  /** Runs the license entry with the given license file and returns what it logged. */
  private String enter(String license, CapturedOutput output) throws IOException {
    if (license != null) {
      // When no license is given, the file property keeps its last value, which is why the caller
      // clears it first.
      properties.setLicenseFile(write(license));
    }
    // The capture also holds earlier output, so only the part after this offset is returned for
    // this run.
    int start = output.getOut().length();
    // Runs the same hook as at start-up, against the engine that is already running.
    configuration.postProcessEngineBuild(processEngine);
    return output.getOut().substring(start);
  }

  private static URL write(String license) throws IOException {
    Path file = Files.createTempFile("camunda-license", ".txt");
    // The temporary file is removed when the JVM exits.
    file.toFile().deleteOnExit();
    Files.write(file, license.getBytes(StandardCharsets.UTF_8));
    return file.toUri().toURL();
  }

}
