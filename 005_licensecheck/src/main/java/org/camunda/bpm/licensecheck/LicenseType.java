/*
 * Kinds of license key; elsewhere, CAMUNDA_BPM and OPTIMIZE are treated as legacy keys.
 */
package org.camunda.bpm.licensecheck;

public enum LicenseType {
    CAMUNDA_BPM,
    OPTIMIZE,
    UNIFIED
}
