/*
 * Runs after any public method that returns a BpmProcessor and carries BpmOperational, and acts on
 * the returned processor according to its process type. A START writes a pending record and, for
 * async methods, records a Kafka start message built from that record's pk. UPDATE and RESET hand
 * their payload to BpmService push or reset, and any other type does nothing. Because the advice
 * runs after the method has returned, an exception thrown here reaches the caller even though the
 * method's own work is already done.
 */
package com.garneno.wotu.camunda.bpm.aspect;

import com.garneno.wotu.NotImplementedException;
import com.garneno.wotu.camunda.bpm.annotation.BpmOperational;
import com.garneno.wotu.camunda.bpm.entity.PendingEntity;
import com.garneno.wotu.camunda.bpm.service.BpmService;
import com.garneno.wotu.camunda.bpm.service.PendingService;
import com.garneno.wotu.camunda.bpm.vo.BpmProcessor;
import com.garneno.wotu.camunda.bpm.vo.ProcessType;
import com.garneno.wotu.camunda.bpm.vo.event.StartProcessInstance;
import com.garneno.wotu.mq.kafka.core.entity.KafkaProducerReport;
import com.garneno.wotu.mq.kafka.core.service.KafkaProducerReportBuilder;
import com.garneno.wotu.mq.kafka.core.service.KafkaProducerReportService;
import com.garneno.wotu.mq.kafka.core.vo.DefaultKafkaJsonKey;

import java.lang.reflect.Method;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * bpm操作切面.
 * 
 * <p>
 * <ul>
 *  <li>描述：拦截标记了BpmOperational的方法，按返回的BpmProcessor启动、推进或重置工作流</li>
 * </ul>
 * </p>
 */

@Component
@Aspect
public class BpmAspect {
	@Autowired
	private  KafkaProducerReportService kafkaProducerReportService;
	@Autowired
	private PendingService pendingService;
	@Autowired
	private BpmService bpmService;

	
	/**
	 * Saves one pending record built from the bill; a non-blank startId on the processor wins over
	 * the annotation's. Example: annotation startId A with a processor startId of only spaces
	 * gives A, while a processor startId B gives B.
	 */
	private PendingEntity writePending(BpmProcessor processor, String startId) {

		String actualStartId = startId;
		if (StringUtils.isNotBlank(processor.getStartId())) {
			actualStartId = processor.getStartId();
		}

		PendingEntity pendingEntity = new PendingEntity();
		pendingEntity.setBranchId(processor.getBill().getBranchId());// 渠道
		pendingEntity.setBillTypeCode(processor.getBill().getBillTypeCode());// 单据类型
		pendingEntity.setBillPk(processor.getBill().getPk());// 单据id
		pendingEntity.setOpId(processor.getBill().getStarter());// 登记id
		pendingEntity.setStartId(actualStartId);
		pendingEntity.setCreateTime(new Date());

		pendingEntity.setClassName(processor.getBill().getClass().getTypeName());// 单据类

		// The caller takes the pk from the instance that save returns, not from the one built
		// here.
		return pendingService.save(pendingEntity);
	}
	
	/**
	 * Hands a report to KafkaProducerReportService instead of producing directly; the pending pk
	 * is used as the unique key, inside the message key and in the StartProcessInstance payload.
	 */
	private void recordKafka(Long pendingPk) {
		StartProcessInstance startProcessInstance = new StartProcessInstance(pendingPk);

		KafkaProducerReportBuilder builder = KafkaProducerReport.createBuilder().setScene("StartBpm") // 消息描述
				.setProducerBean("wtCamundaBpmKafkaJkJvProducer") // 指定kafka生产者
				.setUniqueKey(pendingPk.toString()) // 唯一键，幂等性判断依据
				.setTopic("BpmWorkflow") // 消息主题名称
				.setKey(new DefaultKafkaJsonKey("StartBpm", pendingPk.toString())) // json序列化策略消息体`json`包含key键
				.setData(startProcessInstance); // 消息内容

		kafkaProducerReportService.record(builder);
	}

	
	
	@AfterReturning(pointcut = "execution(public com.garneno.wotu.camunda.bpm.vo.BpmProcessor *(..)) && @annotation(com.garneno.wotu.camunda.bpm.annotation.BpmOperational)", returning = "processor")
	public void pending(JoinPoint joinPoint, BpmProcessor processor) {

		MethodSignature ms = ((MethodSignature) joinPoint.getSignature());
		Method method = ms.getMethod();

		BpmOperational bpmOperational = method.getAnnotation(BpmOperational.class);

		if (processor.getProcessType() == ProcessType.START) {
			// 目前只支持异步工作流推送
			PendingEntity pendingEntity = writePending(processor, bpmOperational.startId());

			// The pending record has already been saved when the async flag is checked, so the
			// save has run even on the path that throws.
			if (bpmOperational.async()) {
				recordKafka(pendingEntity.getPk()); // 异步消息发送
			} else {
				throw new NotImplementedException("目前不支持同步工作流启动");
			}
			

		} else if (processor.getProcessType() == ProcessType.UPDATE) {
			// 更新bpm状态
			if(processor.getApproveProcessInstance() ==null) {
				// UPDATE requires an approve payload; this check keeps a null from reaching
				// BpmService.push.
				throw new IllegalArgumentException("approveProcessInstance is null");
			}
			 
			bpmService.push(processor.getApproveProcessInstance());

		}else if (processor.getProcessType() == ProcessType.RESET) {
			// 重置bpm状态
			if(processor.getResetProcessInstance() ==null) {
				throw new IllegalArgumentException("resetProcessInstance is null");
			}
			 
			bpmService.reset(processor.getResetProcessInstance());

		}

	}

}
