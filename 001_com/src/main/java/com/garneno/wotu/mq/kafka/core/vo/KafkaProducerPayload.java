package com.garneno.wotu.mq.kafka.core.vo;

import com.garneno.wotu.mq.kafka.core.service.KafkaProducerReportService;

/**
 * Handle of a recorded message, returned by {@link KafkaProducerReportService#record}.
 */
public class KafkaProducerPayload {

    private final KafkaProducerReportService service;

    /**
     * Only the id is held, so the handle works after the recording transaction has ended.
     */
    private final Long reportId;

    public KafkaProducerPayload(KafkaProducerReportService service, Long reportId) {
        this.service = service;
        this.reportId = reportId;
    }

    /**
     * Sends the message now, in the current transaction, unless it was sent already. A failed send
     * is recorded on the report and thrown.
     */
    public void send() {
        service.send(reportId);
    }
}
