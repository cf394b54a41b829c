package org.camunda.bpm.engine.impl;

/**
 * The engine's bootstrap command without the initial telemetry message: everything else the
 * engine does at start-up (installation id, locks, history cleanup job, telemetry property and
 * reporter) stays.
 */
public class NoInitMessageBootstrapEngineCommand extends BootstrapEngineCommand {

    /**
     * Does not call super, which is what keeps the initial message from being prepared.
     */
    @Override
    protected void initializeInitialTelemetryMessage() {
        // sendInitialTelemetryMessage stays false, so the reporter starts without sending it
    }
}
