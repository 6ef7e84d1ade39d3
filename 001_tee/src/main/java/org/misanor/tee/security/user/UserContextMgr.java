/*
 * Singleton that maps tokens to users through an injected ITokenCache and opens user contexts for
 * requests. makeUserContextWrapper either returns an empty wrapper when the isFilterAuthenticated
 * property is true, or looks up the token's user in the cache and sets it on the shared
 * IUserContext with application name TEE and locale en_US until the wrapper is closed.
 */
package org.misanor.tee.security.user;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.misanor.tee.cdiconfig.Property;
import org.misanor.tee.comm.CommunicationException;
import org.misanor.tee.comm.Token;
import org.misanor.tee.comm.tokencache.ITokenCache;

@Singleton
public class UserContextMgr implements IUserContextMgr {

    private static final String APP_NAME = "TEE";
    private static final String APP_LOCALE = "en_US";

    @Inject
    private ITokenCache tokenCache;

    @Inject
    private IUserContext userContext;

    @Inject
    @Property
    private boolean isFilterAuthenticated;

    @Override
    public void addUserToken(final IUser iUser, final Token token) {
        tokenCache.put(token, iUser);
    }

    @Override
    public boolean isCached(final Token token) {
        return tokenCache.isCached(token);
    }

    @Override
    public void invalidate(final Token token) {
        tokenCache.invalidate(token);
    }

    @Override
    public UserContextWrapper makeUserContextWrapper(final String tokenStr) {
        return makeUserContextWrapper(new Token(tokenStr));
    }

    @Override
    public UserContextWrapper makeUserContextWrapper(final Token token) {
        // When true, no context is set here and closing the returned wrapper does nothing.
        if (isFilterAuthenticated) {
            return new UserContextWrapper();
        } else {
            return new UserContextWrapper(userContext, getUser(token), APP_NAME, APP_LOCALE);
        }
    }

    /**
     * A token with no cached user yields null from the cache and becomes a CommunicationException
     * naming the token string.
     */
    private IUser getUser(final Token token) {
        final IUser user = tokenCache.get(Token.check(token));
        if (null == user) {
            throw new CommunicationException("Illegal token " + token.getTokenStr());
        }
        return user;
    }
}
