/*
 * Holds two BpmOperational processors that LifecycleTest expects to fail: a synchronous START, and
 * an UPDATE whose processor carries no approval.
 */
package com.garneno.wotu.lifecycle;

import com.garneno.wotu.camunda.bpm.annotation.BpmOperational;
import com.garneno.wotu.camunda.bpm.vo.BpmProcessor;
import com.garneno.wotu.camunda.bpm.vo.ProcessType;
import com.garneno.wotu.example.ExampleBill;

import org.springframework.stereotype.Service;

/**
 * A host whose processors lack what BpmAspect needs.
 */
@Service
public class IncompleteHost {
    /**
     * With async = false the START is handled inside the call; the test expects
     * NotImplementedException, and the bill is left pending.
     */
    @BpmOperational(startId = "EXAMPLE", async = false)
    public BpmProcessor<ExampleBill, Object> startNow(ExampleBill bill) {
        return new BpmProcessor<>(bill, ProcessType.START);
    }

    @BpmOperational(startId = "EXAMPLE")
    public BpmProcessor<ExampleBill, Object> update(ExampleBill bill) {
        return new BpmProcessor<>(bill, ProcessType.UPDATE);
    }
}
