/*
 * Describes a type as a JSON tree with upper-case keys: name, qualified name, author, description,
 * catalog, start id, type link and a list of ClassMemberInfo members. Each member's return type is
 * again a ClassInfo, so types nest as deep as the input goes. Strings start empty and the member
 * list starts empty, so a key missing from the JSON keeps those defaults. An explicit JSON null
 * replaces them with null.
 */
package com.garneno.wotu.camunda.bpm.vo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Field visibility ANY lets Jackson reach the private fields directly, and getter visibility NONE
 * stops Jackson from detecting the get methods on their own.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE)
public class ClassInfo implements Serializable {
    @JsonProperty("NAME")
    private String name = "";

    @JsonProperty("ASSEMBLYQUALIFIEDNAME")
    private String assemblyQualifiedName = "";

    @JsonProperty("MEMBERS")
    private List<ClassMemberInfo> members = new ArrayList<ClassMemberInfo>();

    @JsonProperty("AUTHOR")
    private String author = "";

    @JsonProperty("DESCRIPTION")
    private String description = "";

    @JsonProperty("CATALOG")
    private String catalog = "";

    @JsonProperty("STARTID")
    private String startId = "";

    @JsonProperty("TYPELINK")
    private String typeLink = "";

    public String getName() {
        return name;
    }

    public String getAssemblyQualifiedName() {
        return assemblyQualifiedName;
    }

    public List<ClassMemberInfo> getMembers() {
        return members;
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

    public String getStartId() {
        return startId;
    }

    public String getTypeLink() {
        return typeLink;
    }

    /**
     * Each setter repeats its field's key, so deserialization through the setter and serialization
     * from the field use the same name.
     */
    @JsonProperty("NAME")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("ASSEMBLYQUALIFIEDNAME")
    public void setAssemblyQualifiedName(String assemblyQualifiedName) {
        this.assemblyQualifiedName = assemblyQualifiedName;
    }

    @JsonProperty("MEMBERS")
    public void setMembers(List<ClassMemberInfo> members) {
        this.members = members;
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

    @JsonProperty("STARTID")
    public void setStartId(String startId) {
        this.startId = startId;
    }

    @JsonProperty("TYPELINK")
    public void setTypeLink(String typeLink) {
        this.typeLink = typeLink;
    }
}
