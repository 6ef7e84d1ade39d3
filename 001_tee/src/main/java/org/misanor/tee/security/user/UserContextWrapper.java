/*
 * Sets the given user, application name and locale on an IUserContext when built, and clears that
 * context when closed; used in try-with-resources, it clears the context even when the block
 * throws. The no-argument form holds no context, so its close does nothing.
 */
package org.misanor.tee.security.user;

public class UserContextWrapper implements AutoCloseable {

    private final IUserContext userContext;

    public UserContextWrapper() {
        this.userContext = null;
    }

    public UserContextWrapper(final IUserContext userContext,
                              final IUser user,
                              final String applicationName,
                              final String locale) {
        this.userContext = userContext;
        this.userContext.set(user, applicationName, locale);
    }

    @Override
    public void close() throws Exception {
        if(null != userContext) {
            userContext.clear();
        }
    }
}
