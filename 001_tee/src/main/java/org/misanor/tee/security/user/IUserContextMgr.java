/*
 * Contract that ties tokens to users through a cache and builds the AutoCloseable wrapper that
 * sets a token's user for one block of work.
 */
package org.misanor.tee.security.user;

import org.misanor.tee.comm.Token;

public interface IUserContextMgr {

    public void addUserToken(final IUser iUser, final Token token);

    public boolean isCached(final Token token);

    public void invalidate(final Token token);

    public UserContextWrapper makeUserContextWrapper(final String tokenStr);
    public UserContextWrapper makeUserContextWrapper(final Token token);
}
