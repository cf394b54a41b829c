package com.garneno.wotu.data.jpa;

import javax.persistence.EntityManager;
import javax.persistence.EntityNotFoundException;
import javax.persistence.PersistenceContext;
import javax.persistence.metamodel.EntityType;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads and saves entities whose class is known only by name, such as the bills that workflows
 * run for.
 *
 * @param <ID> type of the primary keys passed in
 */
@Service
public class EntityService<ID> {

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Finds the entity of the named class by primary key. When required, a missing row throws
     * EntityNotFoundException; otherwise it gives null.
     */
    public Object getEntityById(ID id, String entityClassName, boolean required) {
        // find gives null for a missing row instead of throwing, and the required flag turns that
        // null into an exception.
        Object entity = entityManager.find(entityClass(entityClassName), id);
        if (entity == null && required) {
            throw new EntityNotFoundException(entityClassName + " not found. Id: " + id);
        }
        return entity;
    }

    /**
     * Inserts or updates the entity, which must be of the named class, and returns the managed
     * copy.
     */
    @Transactional(rollbackFor = Exception.class)
    public Object save(Object entity, String entityClassName) {
        // cast throws ClassCastException before anything is written if the entity is of another
        // class. merge returns the managed copy; the object passed in stays detached, so later
        // changes to it are not saved.
        return entityManager.merge(entityClass(entityClassName).cast(entity));
    }

    private Class<?> entityClass(String entityClassName) {
        // Looks the name up only among the mapped entities, so a name outside the persistence unit
        // is never loaded as a class. The search is a linear scan on every call.
        return entityManager.getMetamodel().getEntities().stream()
                .map(EntityType::getJavaType)
                .filter(c -> c.getName().equals(entityClassName))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Not an entity class: " + entityClassName));
    }
}
