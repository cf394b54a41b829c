/*
 * Answers tenant queries without any remote call. The count is fixed at 1, and the list holds one
 * TenantEntity with id "mock", whatever filters or page are set. The no-argument constructor gives
 * an unbound query; the executor constructor binds it for standalone execution.
 */
package org.camunda.bpm.identity.impl.daccord;

import java.util.ArrayList;
import java.util.List;

import org.camunda.bpm.engine.identity.Tenant;
import org.camunda.bpm.engine.impl.Page;
import org.camunda.bpm.engine.impl.TenantQueryImpl;
import org.camunda.bpm.engine.impl.interceptor.CommandContext;
import org.camunda.bpm.engine.impl.interceptor.CommandExecutor;
import org.camunda.bpm.engine.impl.persistence.entity.TenantEntity;

/*
 * Tenant query that always yields a single
 * mock tenant.
 */
public class DaccordTenantQueryImpl extends TenantQueryImpl {


  private static final long serialVersionUID = 1L;

  public DaccordTenantQueryImpl() {
  }

  public DaccordTenantQueryImpl(CommandExecutor commandExecutor) {
      super(commandExecutor);
  }

  public long executeCount(CommandContext commandContext) {
    return 1;
  }

  public List<Tenant> executeList(CommandContext commandContext, Page page) {
    List<Tenant> tenants = new ArrayList<Tenant>();
    // A new list and entity are built on each call.
    tenants.add(new TenantEntity("mock"));
    return tenants;
  }
}
