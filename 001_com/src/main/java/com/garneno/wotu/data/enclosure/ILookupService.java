package com.garneno.wotu.data.enclosure;

/**
 * Fills the lookup (display) fields of an entity after it has been read.
 */
public interface ILookupService {

    /**
     * Fills fields of the given entity in place and returns nothing.
     */
    void loadAllLookUp(Object entity);
}
