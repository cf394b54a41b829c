package de.melvinia.plugin.gadgetapi;

import de.melvinia.plugin.xml.XML;

import org.dom4j.Element;

/**
 * Replacement for the d.accord gadget client, which no package registry serves: written from its
 * callers in 004_daccord, with only the members they call.
 *
 * A gadget's answer: {@code <response status="..."><data>...</data><message>...</message></response>}.
 * The status is SUCCESS, a status code the gadget sent, or CONNECTION_FAILED / INVALID_RESPONSE when
 * no readable answer came back.
 */
public class GadgetAPIResponse {

    static final String SUCCESS = "SUCCESS";

    private final String statuscode;
    private final String message;
    private final Element data;

    GadgetAPIResponse(Element response) {
        this.statuscode = response.attributeValue("status");
        this.message = response.elementText("message");
        this.data = response.element("data");
    }

    GadgetAPIResponse(String statuscode, String message) {
        this.statuscode = statuscode;
        this.message = message;
        this.data = null;
    }

    public boolean wasSuccess() {
        return SUCCESS.equals(statuscode);
    }

    public String getStatuscode() {
        return statuscode;
    }

    /**
     * The data element of the answer; null data if the answer had none.
     */
    public XML getDataAsXML() {
        return new XML(data);
    }

    String getMessage() {
        return message;
    }
}
