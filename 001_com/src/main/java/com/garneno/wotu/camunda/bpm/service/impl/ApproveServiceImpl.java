/*
 * Applies stored approval records to the workflow, either from a Kafka message whose value is a
 * record pk or from a direct call with that pk. approve rebuilds an ApproveParameter from the
 * record and its task rows and hands it to BpmService.push. If push throws, the failure is written
 * to the record in a new transaction and the exception is rethrown, so the caller's transaction
 * rolls back. ignore deletes a record together with its tasks.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.Conv;
import com.garneno.wotu.camunda.bpm.entity.AsyncApproveEntity;
import com.garneno.wotu.camunda.bpm.entity.AsyncTaskEntity;
import com.garneno.wotu.camunda.bpm.repository.AsyncApproveEntityRepository;
import com.garneno.wotu.camunda.bpm.service.ApproveService;
import com.garneno.wotu.camunda.bpm.service.BpmService;
import com.garneno.wotu.camunda.bpm.vo.approve.ApproveOpinionInfo;
import com.garneno.wotu.camunda.bpm.vo.approve.ApproveParameter;
import com.garneno.wotu.mq.kafka.core.annotation.ConsumerMethod;
import com.garneno.wotu.mq.kafka.core.entity.KafkaConsumerReport;
import com.garneno.wotu.mq.kafka.core.vo.DefaultKafkaJsonKey;
import com.garneno.wotu.util.extension.ExceptionUtil;
import com.garneno.wotu.util.extension.Strings;

import java.util.ArrayList;
import java.util.List;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

@Service
@Primary
public class ApproveServiceImpl implements ApproveService {
    @Autowired
    private BpmService bpmService;
    @Autowired
    private AsyncApproveEntityRepository asyncApproveEntityRepository;
    @Autowired
    private TransactionTemplate transactionTemplate;

    /**
     * Scene name this consumer returns under the ConsumerConvention contract.
     */
    @Override
    public String buildScene() {
        return "TaskAsyncApprove";
    }

    /**
     * The message value is the record pk, so its decimal text is the unique key; a value of 42
     * yields "42".
     */
    @Override
    public String buildUniqueKey(ConsumerRecord<DefaultKafkaJsonKey,Long> message) {
        return String.valueOf(message.value().longValue()) ;
    }

    /**
     * Runs approve inside a transaction that rolls back on any exception, including the one
     * approve rethrows after it records a failure.
     */
    @ConsumerMethod
    @Transactional(rollbackFor = Exception.class)
    public void consume(KafkaConsumerReport report) {
        approve(Conv.asLong(report.getMessage()));
    }

    /**
     * The query matches on branch only, so records whose hasError is 0 are returned as well.
     */
    @Override
    public List<AsyncApproveEntity> getErrorAsyncApproveEntities(String branchId) {
        return asyncApproveEntityRepository.findAllByBranchId(branchId);
    }

    @Override
    public void approve(long asyncApproveEntityPk) {
        AsyncApproveEntity entity = this.asyncApproveEntityRepository.findById(asyncApproveEntityPk).orElse(null);
        // A pk with no record, for example one already removed by ignore, does nothing.
        if(entity == null) return ;
        ApproveParameter parameter = new ApproveParameter();
        parameter.setAsync(false);
        parameter.setProcessInstanceId(entity.getProcessInstanceId());
        parameter.setAuditorId(entity.getAuditorId());
        parameter.setIsApproved(entity.getIsApproved());
        parameter.setEquipmentCode(entity.getEquipmentCode());
        parameter.setSource(entity.getSource());
        if(!Strings.isNullOrEmpty(entity.getBillJsonString())){
            parameter.setBillJsonString(entity.getBillJsonString());
        }
        ApproveOpinionInfo opinion = new ApproveOpinionInfo();
        opinion.setApproveOpinion(entity.getApproveOpinion());
        opinion.setRtOpinion(entity.getRtOpinion());
        opinion.setFileUrl(entity.getFileUrl());
        parameter.setApproveOpinion(opinion);
        List<String> taskIds = new ArrayList<>();
        // Task ids are sent in the iteration order of the tasks set.
        for(AsyncTaskEntity task : entity.getTasks()){
            taskIds.add(task.getTaskId());
        }
        parameter.setTaskIds(taskIds);
        try{
            bpmService.push(parameter);
        }catch(Exception ex){
            // record the failure in a separate transaction so it survives the rollback
            transactionTemplate.setPropagationBehavior(Propagation.REQUIRES_NEW.value());
            transactionTemplate.setIsolationLevel(Isolation.DEFAULT.value());
            transactionTemplate.executeWithoutResult((TransactionStatus status)->{
                try{
                    // The record is loaded again inside the new transaction instead of reusing
                    // entity, which belongs to the outer one.
                    AsyncApproveEntity reloaded = this.asyncApproveEntityRepository.findById(asyncApproveEntityPk).orElse(null);
                    if(reloaded!=null){
                        reloaded.setHasError(1);
                        String msg = ExceptionUtil.getAllExceptionMessage(ex);
                        // The message length is capped at 2000 characters: a 3500-character
                        // message keeps only its first 2000.
                        if(msg.length()>2000){
                            msg = Strings.substring(msg,0,2000);
                        }
                        reloaded.setErrorInfo(msg);
                        this.asyncApproveEntityRepository.saveAndFlush(reloaded);
                    }
                }catch (Exception ex2){
                    // If recording the failure itself fails, the new transaction rolls back and
                    // that exception propagates in place of the original one.
                    status.setRollbackOnly();
                    throw ex2;
                }
            });
            // Rethrowing makes the outer transaction, such as the one around consume, roll back,
            // while the error record committed above is kept.
            throw ex;
        }
    }

    @Override
    public void ignore(long asyncApproveEntityPk) {
        // The cascade on tasks removes the record's task rows as well.
        this.asyncApproveEntityRepository.deleteById(asyncApproveEntityPk);
    }
}
