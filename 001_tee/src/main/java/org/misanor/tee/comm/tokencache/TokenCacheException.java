/*
 * Unchecked error raised by TokenCache when a removal cause is unknown or no user is found for a
 * token.
 */
package org.misanor.tee.comm.tokencache;

/**
 * Token cache exception
 *
 */
public class TokenCacheException extends RuntimeException
{
    public TokenCacheException(String msg)
    {
        super(msg);
    }

    public TokenCacheException(String msg, Throwable t)
    {
        super(msg, t);
    }

    public TokenCacheException(Throwable t)
    {
        super(t);
    }
}
