/*
 * Answers the engine's group queries from the d.accord provider. Inside a command the engine calls
 * executeCount or executeList. Each casts the context's read-only identity provider to
 * DaccordIdentityProviderSession and hands it this query as the criteria.
 */
package org.camunda.bpm.identity.impl.daccord;

import java.util.List;

import org.camunda.bpm.engine.identity.Group;
import org.camunda.bpm.engine.impl.GroupQueryImpl;
import org.camunda.bpm.engine.impl.Page;
import org.camunda.bpm.engine.impl.interceptor.CommandContext;
import org.camunda.bpm.engine.impl.interceptor.CommandExecutor;

public class DaccordGroupQueryImpl extends GroupQueryImpl {

    private static final long serialVersionUID = 1L;

    /**
     * No-argument form, built without a command executor.
     */
    public DaccordGroupQueryImpl() {
    }

    public DaccordGroupQueryImpl(CommandExecutor commandExecutor) {
        super(commandExecutor);
    }

    /**
     * As in DaccordUserQueryImpl, counting and listing go through the session held by the command
     * context.
     */
    @Override
    public long executeCount(CommandContext commandContext) {
        DaccordIdentityProviderSession provider = getDaccordIdentityProvider(commandContext);
        return provider.findGroupCountByQueryCriteria(this);
    }

    @Override
    public List<Group> executeList(CommandContext commandContext, Page page) {
        DaccordIdentityProviderSession provider = getDaccordIdentityProvider(commandContext);
        return provider.findGroupByQueryCriteria(this);
    }

    protected DaccordIdentityProviderSession getDaccordIdentityProvider(CommandContext commandContext) {
        // The cast holds only while DaccordIdentityProviderFactory supplies the read-only identity
        // provider; any other provider makes it throw ClassCastException.
        return (DaccordIdentityProviderSession) commandContext.getReadOnlyIdentityProvider();
    }

}
