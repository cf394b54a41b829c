/*
 * Describes one field for the expression editor: its name, its type as a MetaInfoType, and, when
 * asked for, the author, description and catalog from a BpmComponentDescription on the field.
 */
package com.garneno.wotu.camunda.bpm.vo;

import com.garneno.wotu.camunda.bpm.annotation.BpmComponentDescription;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * A field of a class, described for the expression editor.
 */
public class MetaInfoAttribute implements Serializable {
    private String name;
    private MetaInfoType type;
    private String author;
    private String description;
    private String catalog;

    public MetaInfoAttribute(Field field, boolean withBpmComponentDescription) {
        name = field.getName();
        // The generic type keeps type arguments, so a List<String> field is described as such. The
        // array flag comes from the raw class, so it is true for a String[] field.
        type = new MetaInfoType(field.getGenericType(), field.getType().isArray());
        // When this is false, or when the field has no annotation, author, description and catalog
        // stay null.
        if (withBpmComponentDescription) {
            BpmComponentDescription anno = field.getAnnotation(BpmComponentDescription.class);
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

    public MetaInfoType getType() {
        return type;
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

    public void setType(MetaInfoType type) {
        this.type = type;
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
     * Leaves every property null for tools that fill the object through setters.
     */
    public MetaInfoAttribute() {
    }
}
