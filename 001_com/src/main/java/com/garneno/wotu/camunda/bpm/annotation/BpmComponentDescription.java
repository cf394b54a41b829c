package com.garneno.wotu.camunda.bpm.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * bpm标记对象描述.
 */
@Target({ ElementType.TYPE, ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD,
		ElementType.ANNOTATION_TYPE, ElementType.LOCAL_VARIABLE })
@Retention(RetentionPolicy.RUNTIME) 
@Documented
public  @interface BpmComponentDescription {

	/**
	 * 作者
	 */
	String author() default "";
	/**
	 * 描述
	 */
	String description();
	
	/***预留栏位,类型**/
	String catalog() default "";
	
	/***预留栏位,启动id**/
	String startId() default "";
	/***预留栏位,是否必须**/
	boolean isRequire() default false;
	/***预留栏位,是否单例**/
	boolean isUnique() default false;
	/***预留栏位,是否调试**/
	boolean isDebug() default false;
	
}
