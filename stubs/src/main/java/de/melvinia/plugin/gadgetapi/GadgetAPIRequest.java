package de.melvinia.plugin.gadgetapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Replacement for the d.accord gadget client, which no package registry serves: written from its
 * callers in 004_daccord, with only the members they call.
 *
 * One request to a gadget: a method (GET, UPDATE), the type of object it concerns (account,
 * securityobject, component, portal), that object's id or null, and the action to run on it.
 * {@link GadgetAPI} sends it as an XML document.
 */
public class GadgetAPIRequest {

    final String method;
    final String type;
    final String id;
    final String action;
    final Map<String, String> parameters = new LinkedHashMap<>();
    final List<GadgetAPIVariable> variables = new ArrayList<>();
    String timeout;
    boolean hideErrorMessages;

    public GadgetAPIRequest(String method, String type, String id, String action) {
        this.method = method;
        this.type = type;
        this.id = id;
        this.action = action;
    }

    public void addParameter(String name, String value) {
        parameters.put(name, value);
    }

    public void addVariable(GadgetAPIVariable variable) {
        variables.add(variable);
    }

    /**
     * The timeout is handed to the gadget with the request.
     */
    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    /**
     * A failed answer to this request is not logged by {@link GadgetAPI}.
     */
    public void hideErrorMessages() {
        this.hideErrorMessages = true;
    }

    /**
     * The request as sent: {@code <request method type id action timeout>} with its
     * {@code <parameter name>} and {@code <variable name type>} children.
     */
    Document toDocument() {
        Document document = DocumentHelper.createDocument();
        Element request = document.addElement("request")
                .addAttribute("method", method)
                .addAttribute("type", type)
                .addAttribute("id", id)
                .addAttribute("action", action)
                .addAttribute("timeout", timeout);
        parameters.forEach((name, value) -> request.addElement("parameter").addAttribute("name", name).setText(value));
        for (GadgetAPIVariable variable : variables) {
            request.addElement("variable").addAttribute("name", variable.name).addAttribute("type", variable.type).setText(variable.value);
        }
        return document;
    }
}
