package com.garneno.wotu.camunda.bpm.vo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends a member description with a method name, a signature, a parameter list and a static
 * flag, written under upper-case keys alongside every inherited ClassMemberInfo key.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE)
public class ClassMethodInfo extends ClassMemberInfo implements Serializable {
    @JsonProperty("METHODNAME")
    private String methodName = "";

    @JsonProperty("SIGNATURE")
    private String signature = "";

    /**
     * Starts empty rather than null, so a method with no PARAMETERS key reads as taking no
     * parameters; each entry carries its own ClassInfo type.
     */
    @JsonProperty("PARAMETERS")
    private List<ClassMethodParamterInfo> parameters = new ArrayList<ClassMethodParamterInfo>();

    /**
     * Primitive, so it reads false when ISSTATIC is absent.
     */
    @JsonProperty("ISSTATIC")
    private boolean isStatic = false;

    public String getMethodName() {
        return methodName;
    }

    public String getSignature() {
        return signature;
    }

    public List<ClassMethodParamterInfo> getParameters() {
        return parameters;
    }

    public boolean isStatic() {
        return isStatic;
    }

    @JsonProperty("METHODNAME")
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    @JsonProperty("SIGNATURE")
    public void setSignature(String signature) {
        this.signature = signature;
    }

    @JsonProperty("PARAMETERS")
    public void setParameters(List<ClassMethodParamterInfo> parameters) {
        this.parameters = parameters;
    }

    /**
     * As in the parent, the bean name here is static, so the annotation binds this setter to
     * ISSTATIC.
     */
    @JsonProperty("ISSTATIC")
    public void setStatic(boolean isStatic) {
        this.isStatic = isStatic;
    }
}
