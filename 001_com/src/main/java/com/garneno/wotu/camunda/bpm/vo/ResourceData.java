package com.garneno.wotu.camunda.bpm.vo;

import java.io.Serializable;

/**
 * One BPMN resource of a deployment: its resource name and its XML text.
 */
public class ResourceData implements Serializable {
    /**
     * The engine recognises a BPMN resource by its name suffix, such as .bpmn, so the name must
     * keep that suffix or the XML is not parsed as a process.
     */
    private String name;

    /**
     * The BPMN XML. Deploy URL-decodes it, so a client sends it URL-encoded.
     */
    private String byteString;

    public String getName() {
        return name;
    }

    public String getByteString() {
        return byteString;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setByteString(String byteString) {
        this.byteString = byteString;
    }
}
