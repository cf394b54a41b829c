package com.garneno.wotu.data.jpa;

import org.hibernate.id.enhanced.SequenceStyleGenerator;

/**
 * Primary keys for the entities that name this generator: numbers drawn one at a time from the
 * database sequence hibernate_sequence (created by the schema update), shared by all of them.
 */
public class IdGenerator extends SequenceStyleGenerator {
}
