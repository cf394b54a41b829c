/*
 * Declares the JAX-RS endpoints that feed the expression editor, all returning JSON. Four
 * parameterless GETs return lists of ClassInfo, and one GET describes the single type named by the
 * typeName query parameter. The interface only maps paths to methods, and a class implementing it
 * supplies the answers.
 */
package org.camunda.bpm.engine.rest;

import com.garneno.wotu.camunda.bpm.vo.ClassInfo;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

/**
 * Environment Variable Rest Service: component lists and type information for the expression
 * editor.
 */
@Produces({"application/json"})
@Path(EnvironmentVariableRestService.PATH)
public interface EnvironmentVariableRestService {
    // Base path, joined with each method's own path, for example
    // /environment-variable/getTypeInfo.
    String PATH = "/environment-variable";

    @GET
    @Path("/getAutoCompleteComponents")
    @Produces({"application/json"})
    List<ClassInfo> getAutoCompleteComponents();

    @GET
    @Path("/getAllDomainBillTypeComponents")
    @Produces({"application/json"})
    List<ClassInfo> getAllDomainBillTypeComponents();

    @GET
    @Path("/getAllBpmnInterfaceComponents")
    @Produces({"application/json"})
    List<ClassInfo> getAllBpmnInterfaceComponents();

    @GET
    @Path("/getSystemTypeComponents")
    @Produces({"application/json"})
    List<ClassInfo> getSystemTypeComponents();

    /**
     * typeName is a binary class name, e.g. java.lang.String.
     */
    @GET
    @Path("/getTypeInfo")
    @Produces({"application/json"})
    ClassInfo getTypeInfo(@QueryParam("typeName") String typeName);
}
