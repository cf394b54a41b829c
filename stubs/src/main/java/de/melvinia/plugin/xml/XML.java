package de.melvinia.plugin.xml;

import java.util.Iterator;

import org.dom4j.Element;

/**
 * Replacement for the d.accord gadget client, which no package registry serves: written from its
 * callers in 004_daccord, with only the members they call.
 *
 * Read access to one element of a gadget's answer (its data element).
 */
public class XML {

    private final Element element;

    public XML(Element element) {
        this.element = element;
    }

    /**
     * The text of the child element with that name, or null if there is none.
     */
    public String getValue(String name) {
        return element.elementText(name);
    }

    public Iterator<Element> getChildren() {
        return element.elementIterator();
    }
}
