/*
 * Bridges the engine's user query API to the session. Filters set through the inherited UserQuery
 * methods stay in this object. Count and list execution both hand the object to the session, which
 * reads the filters back through the getters. The page argument is not passed on, so no paging is
 * applied.
 */
package org.camunda.bpm.identity.impl.daccord;

import java.util.List;

import org.camunda.bpm.engine.identity.User;
import org.camunda.bpm.engine.impl.Page;
import org.camunda.bpm.engine.impl.UserQueryImpl;
import org.camunda.bpm.engine.impl.interceptor.CommandContext;
import org.camunda.bpm.engine.impl.interceptor.CommandExecutor;

public class DaccordUserQueryImpl extends UserQueryImpl {

    private static final long serialVersionUID = 1L;

    public DaccordUserQueryImpl() {
    }

    public DaccordUserQueryImpl(CommandExecutor commandExecutor) {
        super(commandExecutor);
    }

    @Override
    public long executeCount(CommandContext commandContext) {
        DaccordIdentityProviderSession provider = getDaccordIdentityProvider(commandContext);
        return provider.findUserCountByQueryCriteria(this);
    }

    @Override
    public List<User> executeList(CommandContext commandContext, Page page) {
        DaccordIdentityProviderSession provider = getDaccordIdentityProvider(commandContext);
        return provider.findUserByQueryCriteria(this);
    }

    protected DaccordIdentityProviderSession getDaccordIdentityProvider(CommandContext commandContext) {
        // The cast requires the command context's read-only identity provider to be a
        // DaccordIdentityProviderSession; any other provider makes it throw ClassCastException.
        return (DaccordIdentityProviderSession) commandContext.getReadOnlyIdentityProvider();
    }

}
