/*
 * Test base that prepares example bills on the example process, each test on its own freshly
 * deployed branch. branch() deploys the model for a new random branch, pending() stores a bill and
 * the pending start row for it, and started() passes that row to BpmService.start and reloads the
 * bill. The order is branch, then pending or started on that branch. rows() and await() let
 * subclasses read the stored rows and wait for asynchronous work.
 */
package com.garneno.wotu.lifecycle;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneno.wotu.WotuTestBase;
import com.garneno.wotu.camunda.bpm.entity.PendingEntity;
import com.garneno.wotu.camunda.bpm.service.BpmService;
import com.garneno.wotu.camunda.bpm.service.PendingService;
import com.garneno.wotu.camunda.bpm.vo.event.StartProcessInstance;
import com.garneno.wotu.data.jpa.EntityService;
import com.garneno.wotu.example.ExampleBill;
import com.garneno.wotu.example.ExampleBillService;
import com.garneno.wotu.example.ExampleMain;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.camunda.bpm.engine.ProcessEngine;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Bills of the example host on the example process, one fresh branch (and so one definition
 * EXAMPLE-branch) per test.
 */
abstract class LifecycleTestBase extends WotuTestBase {
    @Autowired
    protected ProcessEngine engine;
    @Autowired
    protected BpmService bpmService;
    @Autowired
    protected PendingService pendingService;
    @Autowired
    protected EntityService<Long> entityService;
    @Autowired
    protected ExampleBillService bills;
    @PersistenceContext
    protected EntityManager entityManager;

    /**
     * A new branch with the example process deployed for it.
     */
    protected String branch() {
        // A random name such as "B3f2a9c1d" ("B" plus the first 8 hex characters of a UUID), so
        // that each test's definition key and rows differ from other tests'.
        String branch = "B" + UUID.randomUUID().toString().substring(0, 8);
        // The key is the start id "EXAMPLE" that pending() writes, joined with the branch, e.g.
        // "EXAMPLE-B3f2a9c1d".
        engine.getRepositoryService().createDeployment().addModelInstance("example.bpmn", ExampleMain.model("EXAMPLE-" + branch)).deploy();
        return branch;
    }

    /**
     * A stored bill of the branch with its pending start, as BpmAspect writes it.
     */
    protected PendingEntity pending(String branch) {
        // save returns Object, hence the cast; the stored bill supplies the type code, generated
        // pk and starter that the pending row copies below.
        ExampleBill bill = (ExampleBill) entityService.save(new ExampleBill("BILL-" + branch, branch, "alice"), ExampleBill.class.getName());
        PendingEntity pending = new PendingEntity();
        pending.setBranchId(branch);
        pending.setBillTypeCode(bill.getBillTypeCode());
        pending.setBillPk(bill.getPk());
        pending.setOpId(bill.getStarter());
        pending.setStartId("EXAMPLE");
        pending.setCreateTime(new Date());
        pending.setClassName(ExampleBill.class.getName());
        // The saved row is returned because started() needs its generated pk.
        return pendingService.save(pending);
    }

    /**
     * A bill whose workflow BpmService.start has started.
     */
    protected ExampleBill started(String branch) {
        PendingEntity pending = pending(branch);
        // start takes only the pending row's pk, so the row must already be saved.
        bpmService.start(new StartProcessInstance(pending.getPk()));
        // The bill is read again by pk so the caller sees the state the start left it in, not the
        // instance created in pending().
        return bills.find(pending.getBillPk());
    }

    /**
     * The query's results; a row of several values as a list of them.
     */
    protected List<Object> rows(String jpql, Object... parameters) {
        Query query = entityManager.createQuery(jpql);
        for (int i = 0; i < parameters.length; i++) {
            // JPQL positional parameters are 1-based: ?1 takes parameters[0].
            query.setParameter(i + 1, parameters[i]);
        }
        // Multi-select queries return each row as Object[], which has no value equality; it
        // becomes a List so tests can compare rows with containsExactly. Single-value rows are
        // kept as they are.
        return ((List<?>) query.getResultList()).stream()
                .map(row -> row instanceof Object[] ? Arrays.asList((Object[]) row) : row).collect(Collectors.toList());
    }

    /**
     * Polls every 100 ms, at most 300 times (about 30 seconds). The final assertion makes a
     * timeout fail the test instead of returning quietly.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertThat(condition.getAsBoolean()).isTrue();
    }
}
