package com.garneno.wotu.example;

import com.garneno.wotu.WotuApplication;

import java.util.stream.Collectors;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.model.bpmn.Bpmn;
import org.camunda.bpm.model.bpmn.BpmnModelInstance;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Plays the host application: starts the program with ExampleBill and ExampleBillService (found by
 * its scan of com.garneno.wotu), deploys the bill's process and takes one bill through start,
 * approval and reset. Needs the Kafka broker of camunda.bpm.kafka.brokers.
 */
public class ExampleMain {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the server take any free port, so the example can run beside another
        // instance.
        ConfigurableApplicationContext context = SpringApplication.run(WotuApplication.class, "--server.port=0");
        ProcessEngine engine = context.getBean(ProcessEngine.class);
        ExampleBillService bills = context.getBean(ExampleBillService.class);
        // With duplicate filtering off, each run deploys a new version of EXAMPLE-B1 even when the
        // model is unchanged.
        engine.getRepositoryService().createDeployment().name("example").enableDuplicateFiltering(false)
                .addModelInstance("example.bpmn", model("EXAMPLE-B1")).deploy();

        // Branch "B1" with startId "EXAMPLE" makes the process key EXAMPLE-B1, which is the model
        // deployed above.
        long pk = bills.submit(new ExampleBill("EX-" + System.currentTimeMillis(), "B1", "alice")).getBill().getPk();
        // Waits at most 300 × 100 ms = 30 s. If the workflow has not started by then, the steps
        // below run with a null instance.
        for (int i = 0; i < 300 && bills.find(pk).getWorkFlowGuid() == null; i++) {
            Thread.sleep(100); // the workflow starts once the BpmWorkflow message is consumed
        }
        report(engine, "started", bills.find(pk));
        // The bill is reloaded before each step because the start, and later the reset, change its
        // workFlowGuid.
        bills.approve(bills.find(pk), "Review", "boss", true, "fine");
        report(engine, "approved", bills.find(pk));
        bills.reset(bills.find(pk));
        report(engine, "reset", bills.find(pk));
        context.close();
    }

    /**
     * Review (boss, or candidate deputy), then Confirm (finance) when approved; a rejection ends it.
     */
    public static BpmnModelInstance model(String key) {
        // Both conditions read the variable IsApproved. The task name "Review" is the one that
        // approve passes as taskName.
        return Bpmn.createExecutableProcess(key).name("Example bill").startEvent()
                .userTask("review").name("Review").camundaAssignee("boss").camundaCandidateUsers("deputy")
                .exclusiveGateway()
                .condition("approved", "${IsApproved}").userTask("confirm").name("Confirm").camundaAssignee("finance").endEvent()
                .moveToLastGateway()
                .condition("rejected", "${!IsApproved}").endEvent()
                .done();
    }

    private static void report(ProcessEngine engine, String step, ExampleBill bill) {
        System.out.println(step + ": bill " + bill.getBillId() + ", instance " + bill.getWorkFlowGuid() + ", open tasks "
                + engine.getTaskService().createTaskQuery().processInstanceId(bill.getWorkFlowGuid()).list().stream()
                        .map(t -> t.getName() + " (" + t.getAssignee() + ")").collect(Collectors.toList()));
    }
}
