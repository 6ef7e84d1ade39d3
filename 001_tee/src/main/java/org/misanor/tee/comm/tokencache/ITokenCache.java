package org.misanor.tee.comm.tokencache;

import org.misanor.tee.comm.Token;
import org.misanor.tee.security.user.IUser;

/**
 * Cache for tokens and associated users
 *
 */
public interface ITokenCache
{
    // Get the user corresponding to the token
    IUser get(Token token);

    // Put an entry to the cache
    void put(Token token, IUser iUser);

    /**
     * True only while the token still maps to a user.
     */
    boolean isCached(Token token);

    // Invalidates a token
    void invalidate(Token token);
}
