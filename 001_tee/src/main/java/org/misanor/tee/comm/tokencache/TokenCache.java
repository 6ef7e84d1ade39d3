/*
 * Maps client tokens to users in a Guava cache whose entries expire after a set number of minutes
 * without access. The expiry length is an injected property, so the cache can only be built in
 * init, after injection. Whenever an entry leaves the cache, for any cause, the removal listener
 * logs it and unregisters the server-to-client event listener built for that token from the shared
 * event collector.
 */
package org.misanor.tee.comm.tokencache;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalCause;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import org.misanor.tee.cdiconfig.Property;
import org.misanor.tee.comm.Token;
import org.misanor.tee.event.IServerToClientEventCollector;
import org.misanor.tee.event.ServerToRemoteClientEventListener;
import org.misanor.tee.security.user.IUser;

/**
 * Cache for tokens and associated users
 *
 */
@ApplicationScoped
class TokenCache implements ITokenCache
{
    @Inject
    private Logger logger;

    @Inject
    @Property
    private long clientSessionExpirationInMinutes;

    @Inject
    private IServerToClientEventCollector serverToClientEventCollector;

    /**
     * Built at construction but reads logger and serverToClientEventCollector only when a removal
     * fires, by which time injection is done. A put on a token already cached counts as a REPLACED
     * removal, so it also drops that token's event listener.
     */
    private RemovalListener<? super Token, ? super IUser> listener = new RemovalListener<Token, IUser>() {

        @Override
        public void onRemoval(final RemovalNotification<Token, IUser> notification) {
            logger.info(TokenCache.class.getSimpleName() + ".RemovalListener: " + notification + " cause " + getRemovalCause(notification.getCause()));
            serverToClientEventCollector.removeListener(ServerToRemoteClientEventListener.makeListener(notification.getKey()));
        }
    };

    // Cache is used to map token to user
    private Cache<Token, IUser> cache;

    // Cache is built after property injection completes
    @PostConstruct
    private void init()
    {
        cache = CacheBuilder
                .newBuilder()
                .expireAfterAccess(clientSessionExpirationInMinutes, TimeUnit.MINUTES)
                .removalListener(listener)
                .build();
    }

    @Override
    public IUser get(final Token token)
    {
        try
        {
            // The loader always throws, so an absent or expired token is never loaded; Guava wraps
            // such an unchecked loader failure in UncheckedExecutionException rather than
            // ExecutionException.
            IUser iUser = cache.get(token, () -> { throw new TokenCacheException("Failed to locate IUser for " + token, null); });
            return iUser;
        }
        catch (final ExecutionException ee)
        {
            throw new TokenCacheException("Caught ExecutionException while trying to locate IUser for token " + token, ee);
        }
    }

    @Override
    public boolean isCached(final Token token)
    {
        // getIfPresent counts as an access, so checking a token also restarts its expiry timer.
        return null != cache.getIfPresent(token);
    }

    @Override
    public void put(final Token token, final IUser iUser)
    {
        cache.put(token, iUser);
    }

    @Override
    public void invalidate(final Token token)
    {
        cache.invalidate(token);
    }

    private static String getRemovalCause(RemovalCause removalCause)
    {
        // Turns each Guava removal cause into a lowercase word for the log line; any other cause
        // throws TokenCacheException.
        switch(removalCause)
        {
            case SIZE:
                return "size";
            case EXPIRED:
                return "expired";
            case EXPLICIT:
                return "explicit";
            case REPLACED:
                return "replaced";
            case COLLECTED:
                return "collected";
            default:
                throw new TokenCacheException("Unknown removal cause " + removalCause);
        }
    }
}
