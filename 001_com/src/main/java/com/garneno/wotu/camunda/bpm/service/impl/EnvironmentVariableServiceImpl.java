/*
 * Builds reflection-based descriptions of types for autocomplete: BPM component interfaces, BPM
 * domain entities and a fixed set of JDK types. Each public lookup gathers a list of classes,
 * either from the shared Reflections index or by Class.forName, and hands it to analyzeTypes.
 * analyzeTypes turns each kept class into a ClassInfo that holds its declared methods and fields,
 * with text taken from BpmComponentDescription annotations. getMethodSignature supplies each
 * method's parameter list and two display strings. The ignoreStartId flag that each caller passes
 * decides whether a blank startId drops a type and whether startId is copied into the result.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.Tuple3;
import com.garneno.wotu.camunda.bpm.annotation.BpmComponentDescription;
import com.garneno.wotu.camunda.bpm.entity.BpmDomainEntity;
import com.garneno.wotu.camunda.bpm.service.EnvironmentVariableService;
import com.garneno.wotu.camunda.bpm.vo.ClassInfo;
import com.garneno.wotu.camunda.bpm.vo.ClassMethodInfo;
import com.garneno.wotu.camunda.bpm.vo.ClassMethodParamterInfo;
import com.garneno.wotu.camunda.bpm.vo.ClassPropertyInfo;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.persistence.Entity;

import org.apache.commons.lang3.StringUtils;
import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;
import org.reflections.scanners.TypeAnnotationsScanner;
import org.reflections.util.ConfigurationBuilder;
import org.reflections.util.FilterBuilder;
import org.springframework.context.annotation.Primary;
import org.springframework.core.LocalVariableTableParameterNameDiscoverer;
import org.springframework.stereotype.Service;

@Service
@Primary
public class EnvironmentVariableServiceImpl implements EnvironmentVariableService {

    /**
     * Scans only the "jzt" and "com.garneno" packages; types elsewhere are never offered by the
     * annotation lookups below, though getTypeInfo can still load them by name.
     */
    private Reflections reflections = new Reflections(new ConfigurationBuilder()
            .setScanners(new TypeAnnotationsScanner(),new SubTypesScanner(false))
            .forPackages("jzt","com.garneno")
            .filterInputsBy(new FilterBuilder().includePackage("jzt","com.garneno")));

    @Override
    public List<ClassInfo> getAutoCompleteComponents() {
        // Concatenates interfaces, then entities, then JDK types, with no de-duplication; the
        // interface lookup drops BpmDomainEntity types, so an entity never arrives through both of
        // the first two lists.
        List<ClassInfo> results = new ArrayList<>();
        List<ClassInfo> bpmnTypes = getAllBpmnInterfaceComponents();
        List<ClassInfo> entityTypes = getAllDomainBillTypeComponents();
        List<ClassInfo> systemTypes = getSystemTypeComponents();
        results.addAll(bpmnTypes);
        results.addAll(entityTypes);
        results.addAll(systemTypes);
        return results;
    }

    @Override
    public List<ClassInfo> getAllDomainBillTypeComponents() {
        // Keeps @Entity types assignable to BpmDomainEntity; with ignoreStartId true they are not
        // dropped for lacking a startId and come back with an empty one, though types whose
        // annotation has isDebug set are still skipped.
        Set<Class<?>> classSet = reflections.getTypesAnnotatedWith(Entity.class);
        List<Class> entityTypes = new ArrayList<>();
        for(Class type : classSet){
            if(BpmDomainEntity.class.isAssignableFrom(type)){
                // 是BpmDomainEntity的成员
                entityTypes.add(type);
            }
        }
        return analyzeTypes(entityTypes,true);
    }

    @Override
    public List<ClassInfo> getAllBpmnInterfaceComponents() {
        // Only interfaces that are not BpmDomainEntity and whose annotation has a non-blank
        // startId are kept; getAnnotation below finds the annotation because the scanner returned
        // the type for carrying it.
        Set<Class<?>> classSet = reflections.getTypesAnnotatedWith(BpmComponentDescription.class);
        List<Class> componentTypes = new ArrayList<>();
        for(Class type : classSet){
            if(!type.isInterface() || BpmDomainEntity.class.isAssignableFrom(type) || componentTypes.contains(type)){
                // 不是接口 或 是BpmDomainEntity的成员 或 已存在
                continue;
            }
            BpmComponentDescription attr = (BpmComponentDescription)type.getAnnotation(BpmComponentDescription.class);
            if(StringUtils.isBlank(attr.startId())){
                // 不是某个流程可用的Bpm接口
                continue;
            }
            componentTypes.add(type);
        }
        return analyzeTypes(componentTypes,false);
    }

    @Override
    public List<ClassInfo> getSystemTypeComponents() {
        // For the primitives long, double and float, reflection reports no declared methods or
        // fields, so their ClassInfo has a name but no members.
        List<Class> systemTypes = new ArrayList<Class>(){{
            add(String.class);
            add(long.class);
            add(Math.class);
            add(Object.class);
            add(Integer.class);
            add(Short.class);
            add(BigDecimal.class);
            add(double.class);
            add(float.class);
            add(Date.class);
        }};
        // With ignoreStartId true, a JDK type lacking BpmComponentDescription leaves attr null and
        // passes both skip tests in analyzeTypes.
        return analyzeTypes(systemTypes,true);
    }

    @Override
    public ClassInfo getTypeInfo(String typeName) {
        try {
            // Needs a binary name such as java.util.Date; a primitive name like long is not found,
            // and any name that is not found returns null; loading also runs the class's static
            // initializers.
            Class type = Class.forName(typeName);
            List<ClassInfo> results = analyzeTypes(new ArrayList<Class>(){{
                add(type);
            }}, true);
            // analyzeTypes returns nothing for a type whose annotation has isDebug set, and that
            // case is also reported as null.
            return results.size() > 0 ? results.get(0) : null;
        }catch (ClassNotFoundException ce) {
            return null;
        }
    }

    /**
     * Only getDeclared* is used, so inherited members are absent and private ones are included,
     * and each type lists its methods first, then its fields; a type is skipped when ignoreStartId
     * is false and its startId is blank, or when its annotation has isDebug true.
     */
    private List<ClassInfo> analyzeTypes(List<Class> types,boolean ignoreStartId){
        List<ClassInfo> results = new ArrayList<>();
        for(Class type : types){
            BpmComponentDescription attr = null;
            Annotation annotation = type.getAnnotation(BpmComponentDescription.class);
            if(annotation instanceof BpmComponentDescription) {
                attr = (BpmComponentDescription) annotation;
            }
            if((!ignoreStartId && StringUtils.isBlank(attr.startId())) || (attr != null && attr.isDebug())){
                continue;
            }

            ClassInfo info = new ClassInfo();
            info.setName(type.getSimpleName());
            info.setAssemblyQualifiedName(type.getTypeName());
            info.setMembers(new ArrayList<>());
            // startId is filled only when ignoreStartId is false; every other caller gets an empty
            // string.
            info.setStartId(ignoreStartId ? "" : attr != null ? attr.startId() : "");
            if (attr != null) {
                info.setAuthor(attr.author());
                info.setDescription(attr.description());
                info.setCatalog(attr.catalog());
            }

            // getDeclaredMethods returns its methods in no particular order, so member order may
            // differ between runs.
            for(Method member : type.getDeclaredMethods()){
                ClassMethodInfo method = new ClassMethodInfo();
                method.setMemberTypes("Method");
                method.setName(member.getName());
                method.setStatic(Modifier.isStatic(member.getModifiers()));
                // 属性的"必须"、"唯一"
                BpmComponentDescription bpmCompAttr = member.getAnnotation(BpmComponentDescription.class);
                if(bpmCompAttr != null){
                    method.setRequire(bpmCompAttr.isRequire());
                    method.setUnique(bpmCompAttr.isUnique());
                }
                // 签名
                Tuple3<List<ClassMethodParamterInfo>,String,String> signature = getMethodSignature(member);
                // Tuple3 maps v1 to the parameter list, v2 to the full signature and v3 to the
                // short call form.
                method.setSignature(signature.v2);
                method.setMethodName(signature.v3);
                method.setParameters(signature.v1);
                // 返回值
                if(member.getReturnType() != void.class) {
                    ClassInfo returnType = new ClassInfo();
                    returnType.setName(member.getReturnType().getSimpleName());
                    returnType.setAssemblyQualifiedName(member.getReturnType().getName());
                    method.setReturnType(returnType);
                    // A non-primitive, non-enum return type links to its own name when it
                    // implements no generic interfaces, otherwise to the first one; a method
                    // returning ArrayList links to java.util.List<E>, and one returning Object
                    // links to java.lang.Object.
                    if(!member.getReturnType().isPrimitive() && !member.getReturnType().isEnum()) {
                        // 返回值是 非基础类型，并且 非枚举类型 入参
                        if (member.getReturnType().getGenericInterfaces().length == 0) {
                            // 自己
                            method.getReturnType().setTypeLink(member.getReturnType().getName());
                        } else {
                            // 自己的父接口
                            Type t = member.getReturnType().getGenericInterfaces()[0];
                            method.getReturnType().setTypeLink(t.getTypeName());
                        }
                    }
                }

                BpmComponentDescription methodAttr = member.getAnnotation(BpmComponentDescription.class);
                if(methodAttr != null) {
                    method.setAuthor(methodAttr.author());
                    method.setDescription(methodAttr.description());
                    method.setCatalog(methodAttr.catalog());
                }

                info.getMembers().add(method);
            }
            for(Field field : type.getDeclaredFields()){
                ClassPropertyInfo property = new ClassPropertyInfo();
                property.setMemberTypes("Property");
                property.setName(field.getName());
                ClassInfo typeInfo = new ClassInfo();
                typeInfo.setName(field.getType().getSimpleName());
                // getName gives the JVM form for arrays, such as [Ljava.lang.String;, whereas the
                // owning class's name above comes from getTypeName.
                typeInfo.setAssemblyQualifiedName(field.getType().getName());
                property.setReturnType(typeInfo);
                // When the generic type is present the link is the raw class name, so a
                // List<String> field links to java.util.List.
                if(!field.getType().isEnum() && !field.getType().isPrimitive()) {
                    // 属性类型不是“枚举类型”且“基础类型”
                    if(field.getGenericType() != null) {
                        // 自己
                        property.getReturnType().setTypeLink(field.getType().getName());
                    }else{
                        // 自己的父接口
                        Type t = field.getType().getGenericInterfaces()[0];
                        property.getReturnType().setTypeLink(t.getTypeName());
                    }
                }

                BpmComponentDescription fieldAttr = field.getAnnotation(BpmComponentDescription.class);
                if(fieldAttr != null) {
                    property.setAuthor(fieldAttr.author());
                    property.setDescription(fieldAttr.description());
                    property.setCatalog(fieldAttr.catalog());
                }

                info.getMembers().add(property);
            }
            results.add(info);
        }
        return results;
    }

    /**
     * Builds the parameter list and two strings in one pass: the full signature, with an optional
     * static prefix and typed parameters, and a call form with parameter names only. For
     * Math.max(int, int), where runtime parameter names are unavailable, this yields static int
     * max(int arg0, int arg1) and max(arg0, arg1).
     */
    private Tuple3<List<ClassMethodParamterInfo>,String,String> getMethodSignature(Method method) {
        List<ClassMethodParamterInfo> results = new ArrayList<>();
        new LocalVariableTableParameterNameDiscoverer();
        String signature = Modifier.isStatic(method.getModifiers()) ? "static " : "" ;
        signature += method.getReturnType().getName() + " " + method.getName() + "(";
        String methodName = method.getName() + "(";
        for (Parameter p : method.getParameters()) {
            signature += p.getType().getName() + " " + p.getName() + ", ";
            methodName += p.getName() + ", ";

            ClassMethodParamterInfo result = new ClassMethodParamterInfo();
            result.setName(p.getName());
            ClassInfo typeInfo = new ClassInfo();
            typeInfo.setName(p.getType().getSimpleName());
            typeInfo.setAssemblyQualifiedName(p.getType().getName());
            result.setParameterType(typeInfo);

            BpmComponentDescription paramAttr = p.getAnnotation(BpmComponentDescription.class);
            if(paramAttr != null) {
                result.setAuthor(paramAttr.author());
                result.setDescription(paramAttr.description());
                result.setCatalog(paramAttr.catalog());
            }
            results.add(result);
        }
        // Each parameter left a trailing ", "; trim drops the space and substring cuts at the last
        // comma, so 'max(arg0, arg1, ' becomes 'max(arg0, arg1' before ')' is added. Neither
        // string starts with whitespace, so trim does not shift that index. Without parameters the
        // bracket is simply closed, as in toString().
        if(results.size() > 0) {
            signature = signature.trim().substring (0, signature.lastIndexOf (",")) + ")";
            methodName = methodName.trim().substring (0, methodName.lastIndexOf (",")) + ")";
        }else{
            signature += ")";
            methodName += ")";
        }
        return new Tuple3<List<ClassMethodParamterInfo>,String,String>(results,signature,methodName);
    }
}
