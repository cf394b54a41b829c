package de.melvinia.plugin.gadgetapi;

/**
 * Replacement for the d.accord gadget client, which no package registry serves: written from its
 * callers in 004_daccord, with only the members they call.
 *
 * A named, typed value sent with a {@link GadgetAPIRequest}.
 */
public class GadgetAPIVariable {

    final String name;
    final String value;
    final String type;

    public GadgetAPIVariable(String name, String value, String type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }
}
