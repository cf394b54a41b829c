/*
 * Lets a client list Camunda jobs that have failed for good and run chosen jobs again through the
 * engine's ManagementService. getErrorJobs copies each matching job into a JobDto. executeJobs
 * tries every given id and folds any failures into one OperationResult message.
 */
package org.camunda.bpm.engine.rest;

import com.garneno.wotu.camunda.bpm.vo.JobDto;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;

import java.text.MessageFormat;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.runtime.Job;
import org.camunda.bpm.engine.runtime.JobQuery;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Job Rest Service
 *
 */
@Component
@Produces({"application/json"})
@Path(WotuJobRestService.PATH)
public class WotuJobRestService {
    public static final String PATH = "/wotu-job";

    @Autowired
    private ProcessEngine engine;
    
    @POST
    @Path("/getErrorJobs")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<JobDto> getErrorJobs() {
        // noRetriesLeft plus withException selects jobs whose retries are at zero and that hold a
        // stored exception, so the job executor will not pick them up again.
        JobQuery query = engine.getManagementService().createJobQuery().noRetriesLeft().withException();
        List<Job> jobs = query.list();
        // Each property is copied explicitly; a Job property not set here does not reach the
        // client.
        return jobs.stream().map(job -> {
            JobDto dto = new JobDto();
            dto.setId(job.getId());
            dto.setJobDefinitionId(job.getJobDefinitionId());
            dto.setProcessInstanceId(job.getProcessInstanceId());
            dto.setProcessDefinitionId(job.getProcessDefinitionId());
            dto.setProcessDefinitionKey(job.getProcessDefinitionKey());
            dto.setExecutionId(job.getExecutionId());
            dto.setExceptionMessage(job.getExceptionMessage());
            dto.setFailedActivityId(job.getFailedActivityId());
            dto.setRetries(job.getRetries());
            dto.setDueDate(job.getDuedate());
            dto.setSuspended(job.isSuspended());
            dto.setPriority(job.getPriority());
            dto.setCreateTime(job.getCreateTime());
            return dto;
        }).collect(Collectors.toList());
    }

    @POST
    @Path("/executeJobs")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public OperationResult executeJobs(List<String> jobIds) {
        OperationResult result = new OperationResult();
        result.setSuccess(true);

        StringBuilder msg = new StringBuilder();
        // Each job runs in its own call, so one failing job does not stop the rest; an empty list
        // runs nothing and reports success.
        for (String jobId : jobIds) {
            try {
                engine.getManagementService().executeJob(jobId);
            } catch (Exception ex) {
                // Failure messages are appended one after another with no separator between them.
                msg.append(MessageFormat.format("Job[{0}]执行失败：{1}", jobId, ex.getMessage()));
            }
        }

        // Any failure leaves msg non-empty, since the formatted text always includes the job id.
        // Example: for ids a and b where only b throws, success is false and the message is
        // 执行结果：Job[b]执行失败： followed by b's exception message.
        if (msg.length() == 0) {
            result.setMessage("执行成功");
        } else {
            result.setSuccess(false);
            msg.insert(0, "执行结果：");
            result.setMessage(msg.toString());
        }

        return result;
    }
}
