package com.garneno.wotu.data.enclosure;

import org.springframework.stereotype.Service;

/**
 * The lookup service of this program. No entity here declares lookup fields, so there is nothing
 * to fill and entities are left as read. A host application whose bills carry lookups declares
 * its own ILookupService as @Primary.
 */
@Service
public class LookupService implements ILookupService {

    /**
     * Does nothing, so the entity, including null, comes back exactly as passed.
     */
    @Override
    public void loadAllLookUp(Object entity) {
    }
}
