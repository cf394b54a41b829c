/*
 * Describes a reflective Type as a tree. A parameterized type records its raw class and recurses
 * into each type argument. Any other type is reduced to the class it erases to. For example,
 * Map<String, List<Integer>> gives a generic node for java.util.Map with two arguments, the second
 * itself generic with one Integer argument.
 */
package com.garneno.wotu.camunda.bpm.vo;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.springframework.core.ResolvableType;

public class MetaInfoType implements Serializable{
    private String className;
    private String simpleName;

    private boolean array = false;
    private boolean generic = false;

    private MetaInfoType[] typeArguments;

    /**
     * isArray comes from the caller and is not worked out here; for nested arguments it comes from
     * ResolvableType.isArray.
     */
    public MetaInfoType(Type type, boolean isArray) {
        array = isArray;
        if (type instanceof ParameterizedType) {
            generic = true;
            Type rawType = ((ParameterizedType) type).getRawType();
            // The raw type is cast to Class, so the name fields hold the raw class and not the
            // full generic signature.
            className = ((Class) rawType).getName();
            simpleName = ((Class) rawType).getSimpleName();
            Type[] typeArgumentTypes = ((ParameterizedType) type).getActualTypeArguments();
            // For a non-generic node typeArguments is never assigned, so readers get null rather
            // than an empty array.
            if (typeArgumentTypes != null) {
                typeArguments = new MetaInfoType[typeArgumentTypes.length];
                for (int i = 0; i < typeArgumentTypes.length; i++) {
                    typeArguments[i] = new MetaInfoType(typeArgumentTypes[i], ResolvableType.forType(typeArgumentTypes[i]).isArray());
                }
            }
        } else {
            // a type variable, wildcard or generic array stands as the class it erases to
            Class<?> erasedType = ResolvableType.forType(type).toClass();
            className = erasedType.getName();
            simpleName = erasedType.getSimpleName();
        }
    }

    public String getClassName() {
        return className;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public boolean isArray() {
        return array;
    }

    public boolean isGeneric() {
        return generic;
    }

    public MetaInfoType[] getTypeArguments() {
        return typeArguments;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public void setArray(boolean array) {
        this.array = array;
    }

    public void setGeneric(boolean generic) {
        this.generic = generic;
    }

    public void setTypeArguments(MetaInfoType[] typeArguments) {
        this.typeArguments = typeArguments;
    }

    public MetaInfoType() {
    }
}
