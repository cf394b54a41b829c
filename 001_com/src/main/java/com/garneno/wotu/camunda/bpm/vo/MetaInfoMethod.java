/*
 * Describes one method for the expression editor: its name, its return type and each parameter
 * type as a MetaInfoType. When asked for, it also takes the author, description and catalog of a
 * BpmComponentDescription on the method. The constructor reads everything from the Method once,
 * and the setters only replace what it stored.
 */
package com.garneno.wotu.camunda.bpm.vo;

import com.garneno.wotu.camunda.bpm.annotation.BpmComponentDescription;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A public method of a class, described for the expression editor.
 */
public class MetaInfoMethod implements Serializable {
    private String name;
    private MetaInfoType returnType;
    /**
     * Starts empty, so a method without parameters gives an empty list, not null.
     */
    private List<MetaInfoType> parameterTypes = new ArrayList<MetaInfoType>();
    private String author;
    private String description;
    private String catalog;

    public MetaInfoMethod(Method method, boolean withBpmComponentDescription) {
        name = method.getName();
        returnType = new MetaInfoType(method.getGenericReturnType(), method.getReturnType().isArray());
        Type[] genericParameterTypes = method.getGenericParameterTypes();
        Class<?>[] rawParameterTypes = method.getParameterTypes();
        // Pairs generic and raw types by position. For foo(List<String> a, int[] b) it adds
        // List<String> with the array flag false, then int[] with the flag true.
        for (int i = 0; i < rawParameterTypes.length; i++) {
            parameterTypes.add(new MetaInfoType(genericParameterTypes[i], rawParameterTypes[i].isArray()));
        }
        // When this is false, or when the method has no annotation, the three descriptive fields
        // stay null.
        if (withBpmComponentDescription) {
            BpmComponentDescription anno = method.getAnnotation(BpmComponentDescription.class);
            if (anno != null) {
                this.author = anno.author();
                this.description = anno.description();
                this.catalog = anno.catalog();
            }
        }
    }

    public String getName() {
        return name;
    }

    public MetaInfoType getReturnType() {
        return returnType;
    }

    public List<MetaInfoType> getParameterTypes() {
        return parameterTypes;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReturnType(MetaInfoType returnType) {
        this.returnType = returnType;
    }

    public void setParameterTypes(List<MetaInfoType> parameterTypes) {
        this.parameterTypes = parameterTypes;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    /**
     * Leaves the parameter list empty and the other properties null for tools that fill the object
     * through setters.
     */
    public MetaInfoMethod() {
    }
}
