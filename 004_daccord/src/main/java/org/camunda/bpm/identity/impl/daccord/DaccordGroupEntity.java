package org.camunda.bpm.identity.impl.daccord;

import org.camunda.bpm.engine.impl.persistence.entity.GroupEntity;

public class DaccordGroupEntity extends GroupEntity {

    private static final long serialVersionUID = 1L;

    /**
     * A d.accord security object: id is its uniqueid, name its name.
     */
    public DaccordGroupEntity(String id, String name) {
        // Id and name are set once, here; there is no other state.
        setId(id);
        setName(name);
    }
}
