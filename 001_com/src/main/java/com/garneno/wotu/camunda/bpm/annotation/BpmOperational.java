package com.garneno.wotu.camunda.bpm.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * bpm同步标记.
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public  @interface BpmOperational {
	/**
	 * 是否异步启动流程，同步启动暂未实现支持
	 */
	boolean async() default true;
	
	/**
	 * 启动bpmid
	 */
	String startId();
	
}
