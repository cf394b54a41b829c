/*
 * Two JSON POST endpoints under /class take a ClassDto and ask ClassMetaService for class
 * metadata: one class by className, or a list by startId.
 */
package org.camunda.bpm.engine.rest;

import com.garneno.wotu.camunda.bpm.service.ClassMetaService;
import com.garneno.wotu.camunda.bpm.vo.ClassDto;
import com.garneno.wotu.camunda.bpm.vo.MetaInfoClass;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Class Info Rest Service
 *
 */
@Component
@Produces({"application/json"})
@Path(ClassRestService.PATH)
public class ClassRestService {
    public static final String PATH = "/class";

    @Autowired
    private ClassMetaService classMetaService;

    @POST
    @Path("/className")
    @Produces({"application/json"})
    @Consumes("application/json")
    public MetaInfoClass getClassMetaInfo(ClassDto clazz) {
        // Any exception from the lookup becomes a MetaInfoClass holding only the requested
        // className, with empty method and attribute lists and the other fields null, so callers
        // see a blank description rather than an error.
        try {
            return classMetaService.getClassMetaInfo(clazz.getClassName());
        } catch (Exception ex) {
            MetaInfoClass result = new MetaInfoClass();
            result.setClassName(clazz.getClassName());
            return result;
        }
    }

    @POST
    @Path("/startId")
    @Produces({"application/json"})
    @Consumes("application/json")
    public List<MetaInfoClass> getClassMetaInfos(ClassDto clazz) {
        // Unlike the single-class endpoint, exceptions here are not caught and reach the JAX-RS
        // runtime.
        return classMetaService.getClassMetaInfos(clazz.getStartId());
    }
}
