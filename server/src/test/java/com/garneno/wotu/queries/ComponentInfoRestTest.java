/*
 * Checks the type metadata that the REST endpoints give the expression editor. One test asks for
 * components by start id and for types by class name. The other reads the environment-variable
 * lists and the per-type member info. Both tests only read, using the QueryComponent class of this
 * package and ExampleBill as known types.
 */
package com.garneno.wotu.queries;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.garneno.wotu.WotuTestBase;
import com.garneno.wotu.example.ExampleBill;
import com.garneno.wotu.camunda.bpm.vo.ClassDto;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * Job 22: what the expression editor learns about the components and types it may use.
 */
class ComponentInfoRestTest extends WotuTestBase {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void classMetadataOfComponents() {
        ClassDto dto = new ClassDto();
        dto.setStartId("QS-CLASS");
        // The start id QS-CLASS must resolve to exactly one component, QueryComponent.
        JsonNode classes = rest.postForObject("/engine-rest/class/startId", dto, JsonNode.class);
        assertThat(classes).hasSize(1);
        JsonNode component = classes.get(0);
        assertThat(component.get("className").asText()).isEqualTo(QueryComponent.class.getName());
        // The bean name, description and method list must match what QueryComponent is expected to
        // expose: a bean named "queryComponent.Impl" with the single method total.
        assertThat(component.get("beanName").asText()).isEqualTo("queryComponent.Impl");
        assertThat(component.get("description").asText()).isEqualTo("查询组件");
        assertThat(component.get("methods")).extracting(m -> m.get("name").asText()).containsExactly("total");

        dto.setClassName("java.lang.Math");
        // A lookup by class name also works for JDK classes that are not components.
        assertThat(rest.postForObject("/engine-rest/class/className", dto, JsonNode.class).get("simpleName").asText()).isEqualTo("Math");

        // a type variable stands as the class it erases to: emptyList() gives List<Object>
        dto.setClassName("java.util.Collections");
        // From the methods of Collections, only emptyList is kept; the JSON pointer walks to the
        // className of its return type's first type argument.
        assertThat(rest.postForObject("/engine-rest/class/className", dto, JsonNode.class).get("methods"))
                .filteredOn(m -> m.get("name").asText().equals("emptyList")).singleElement()
                .satisfies(m -> assertThat(m.at("/returnType/typeArguments/0/className").asText()).isEqualTo("java.lang.Object"));
    }

    @Test
    void environmentComponentsAndTypeInfo() {
        JsonNode interfaces = rest.getForObject("/engine-rest/environment-variable/getAllBpmnInterfaceComponents", JsonNode.class);
        // The keys of these lists are upper case, unlike the camel-case keys of the class
        // endpoints.
        assertThat(interfaces).extracting(c -> c.get("ASSEMBLYQUALIFIEDNAME").asText()).contains(QueryComponent.class.getName());
        JsonNode bills = rest.getForObject("/engine-rest/environment-variable/getAllDomainBillTypeComponents", JsonNode.class);
        assertThat(bills).extracting(c -> c.get("ASSEMBLYQUALIFIEDNAME").asText()).contains(ExampleBill.class.getName());
        JsonNode all = rest.getForObject("/engine-rest/environment-variable/getAutoCompleteComponents", JsonNode.class);
        // The autocomplete list names types by simple name and mixes components, bill types and
        // JDK types.
        assertThat(all).extracting(c -> c.get("NAME").asText()).contains("QueryComponent", "ExampleBill", "String", "Date");

        JsonNode type = rest.getForObject("/engine-rest/environment-variable/getTypeInfo?typeName={t}", JsonNode.class, QueryComponent.class.getName());
        // The STARTID field is present and holds an empty string; a missing field would make get
        // return null and fail on asText.
        assertThat(type.get("STARTID").asText()).isEmpty();
        // QueryComponent's only member is total, and its signature keeps the parameter name
        // billId.
        assertThat(type.get("MEMBERS")).extracting(m -> m.get("SIGNATURE").asText()).containsExactly("long total(java.lang.String billId)");
        // a property's return type is the field's type
        JsonNode bill = rest.getForObject("/engine-rest/environment-variable/getTypeInfo?typeName={t}", JsonNode.class, ExampleBill.class.getName());
        // The billId property is found by name, and its RETURNTYPE is read through a JSON pointer.
        assertThat(bill.get("MEMBERS")).filteredOn(m -> m.get("NAME").asText().equals("billId")).singleElement()
                .satisfies(m -> assertThat(m.at("/RETURNTYPE/ASSEMBLYQUALIFIEDNAME").asText()).isEqualTo("java.lang.String"));
    }
}
