/*
 * Describes one method parameter as a JSON object with upper-case keys: name, author, description,
 * catalog and a nested ClassInfo for its type. It uses the same field-visible, getter-hidden setup
 * as ClassInfo, and its strings default to empty.
 */
package com.garneno.wotu.camunda.bpm.vo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE)
public class ClassMethodParamterInfo implements Serializable {
    @JsonProperty("NAME")
    private String name = "";

    /**
     * Null by default; when set it is a whole ClassInfo tree, so a parameter's type can carry its
     * own members.
     */
    @JsonProperty("PARAMETERTYPE")
    private ClassInfo parameterType = null;

    @JsonProperty("AUTHOR")
    private String author = "";

    @JsonProperty("DESCRIPTION")
    private String description = "";

    @JsonProperty("CATALOG")
    private String catalog = "";

    public String getName() {
        return name;
    }

    public ClassInfo getParameterType() {
        return parameterType;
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

    @JsonProperty("NAME")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Replaces the type object by reference, and a JSON null here leaves the parameter without a
     * type.
     */
    @JsonProperty("PARAMETERTYPE")
    public void setParameterType(ClassInfo parameterType) {
        this.parameterType = parameterType;
    }

    @JsonProperty("AUTHOR")
    public void setAuthor(String author) {
        this.author = author;
    }

    @JsonProperty("DESCRIPTION")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("CATALOG")
    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }
}
