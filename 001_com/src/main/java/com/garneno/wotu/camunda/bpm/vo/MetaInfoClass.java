/*
 * Builds a serializable description of a class by reflection: its names, optional
 * BpmComponentDescription values, public methods and all fields, gathered from the class and each
 * superclass below java.lang.Object. Each method and field is wrapped in a MetaInfoMethod or
 * MetaInfoAttribute, which gets the same description flag. The no-arg constructor and setters let
 * an instance be filled in piece by piece, as ClassRestService does for its fallback result.
 */
package com.garneno.wotu.camunda.bpm.vo;

import com.garneno.wotu.camunda.bpm.annotation.BpmComponentDescription;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class MetaInfoClass implements Serializable {
    private String className;
    private String simpleName;
    /**
     * The reflective constructor never sets beanName; it stays null until setBeanName is called.
     */
    private String beanName;
    private List<MetaInfoMethod> methods = new ArrayList<MetaInfoMethod>();
    private List<MetaInfoAttribute> attributes = new ArrayList<MetaInfoAttribute>();
    private String author;
    private String description;
    private String catalog;

    /**
     * With withBpmComponentDescription false, or when getAnnotation finds no
     * BpmComponentDescription, author, description and catalog stay null.
     */
    public MetaInfoClass(Class<?> clazz, boolean withBpmComponentDescription) {
        className = clazz.getName();
        simpleName = clazz.getSimpleName();
        if (withBpmComponentDescription) {
            BpmComponentDescription anno = clazz.getAnnotation(BpmComponentDescription.class);
            if (anno != null) {
                this.author = anno.author();
                this.description = anno.description();
                this.catalog = anno.catalog();
            }
        }

        // walk up the class hierarchy, stopping before java.lang.Object
        Class<?> currentClass = clazz;
        Method[] declaredMethods;
        Field[] fields;
        // Interfaces have a null superclass, so the null check ends the walk for them; for classes
        // the name test stops before Object, so Object's members are left out. Subclass entries
        // come before superclass ones, and a method overridden in a subclass is listed once per
        // class that declares it.
        while (currentClass != null && !currentClass.getName().toLowerCase().equals("java.lang.object")) {
            try {
                declaredMethods = currentClass.getDeclaredMethods();
                for (Method declaredMethod : declaredMethods) {
                    // On a Method the volatile bit is the one that marks bridge methods, so those
                    // are skipped.
                    if (Modifier.isVolatile(declaredMethod.getModifiers())) {
                        continue;
                    }
                    if (!Modifier.isPublic(declaredMethod.getModifiers())) {
                        continue;
                    }
                    methods.add(new MetaInfoMethod(declaredMethod, withBpmComponentDescription));
                }
            } catch (Exception ignore) {

            }

            // Fields are not filtered: private, static and synthetic fields of every class in the
            // chain are all recorded.
            try {
                fields = currentClass.getDeclaredFields();
                for (Field field : fields) {
                    attributes.add(new MetaInfoAttribute(field, withBpmComponentDescription));
                }
            } catch (Exception ignore) {

            }

            // A failure in either try block skips only the rest of that step for this class,
            // keeping entries already added; the walk still moves on to the superclass.
            currentClass = currentClass.getSuperclass();
        }
    }

    public String getClassName() {
        return className;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public String getBeanName() {
        return beanName;
    }

    public List<MetaInfoMethod> getMethods() {
        return methods;
    }

    public List<MetaInfoAttribute> getAttributes() {
        return attributes;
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

    public void setClassName(String className) {
        this.className = className;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    public void setMethods(List<MetaInfoMethod> methods) {
        this.methods = methods;
    }

    public void setAttributes(List<MetaInfoAttribute> attributes) {
        this.attributes = attributes;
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

    public MetaInfoClass() {
    }
}
