/*
 * A ClassMemberInfo subtype with no fields of its own, so it reads and writes only the inherited
 * keys.
 */
package com.garneno.wotu.camunda.bpm.vo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.io.Serializable;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE)
public class ClassPropertyInfo extends ClassMemberInfo implements Serializable {

}
