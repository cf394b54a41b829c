/*
 * Describes one member of a type, using the same upper-case JSON keys and visibility settings as
 * ClassInfo. Its returnType links back to a ClassInfo, which is how the two classes nest inside
 * each other. ClassMethodInfo and ClassPropertyInfo extend it, so its keys appear in both.
 */
package com.garneno.wotu.camunda.bpm.vo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE)
public class ClassMemberInfo implements Serializable {
    @JsonProperty("NAME")
    private String name = "";

    /**
     * Unlike the other strings it has no default, so it is null whenever the JSON lacks the key.
     */
    @JsonProperty("MEMBERTYPES")
    private String memberTypes;

    /**
     * Null means no return type was given; when present it is a full ClassInfo with its own
     * members.
     */
    @JsonProperty("RETURNTYPE")
    private ClassInfo returnType = null;

    @JsonProperty("DESCRIPTION")
    private String description = "";

    @JsonProperty("AUTHOR")
    private String author = "";

    @JsonProperty("CATALOG")
    private String catalog = "";

    /**
     * Primitive flags read as false when their key is absent.
     */
    @JsonProperty("ISREQUIRE")
    private boolean isRequire = false;

    @JsonProperty("ISUNIQUE")
    private boolean isUnique = false;

    public String getName() {
        return name;
    }

    public String getMemberTypes() {
        return memberTypes;
    }

    public ClassInfo getReturnType() {
        return returnType;
    }

    public String getDescription() {
        return description;
    }

    public String getAuthor() {
        return author;
    }

    public String getCatalog() {
        return catalog;
    }

    public boolean isRequire() {
        return isRequire;
    }

    public boolean isUnique() {
        return isUnique;
    }

    @JsonProperty("NAME")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("MEMBERTYPES")
    public void setMemberTypes(String memberTypes) {
        this.memberTypes = memberTypes;
    }

    @JsonProperty("RETURNTYPE")
    public void setReturnType(ClassInfo returnType) {
        this.returnType = returnType;
    }

    @JsonProperty("DESCRIPTION")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("AUTHOR")
    public void setAuthor(String author) {
        this.author = author;
    }

    @JsonProperty("CATALOG")
    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    /**
     * This setter's bean name is require, not isRequire, so the annotation is what binds it to
     * ISREQUIRE.
     */
    @JsonProperty("ISREQUIRE")
    public void setRequire(boolean isRequire) {
        this.isRequire = isRequire;
    }

    @JsonProperty("ISUNIQUE")
    public void setUnique(boolean isUnique) {
        this.isUnique = isUnique;
    }
}
