package com.garneno.wotu.data.jpa;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * Base of the project's repositories.
 */
@NoRepositoryBean
public interface DataBaseRepository<T, ID> extends JpaRepository<T, ID> {
}
