/*
 * Keeps the current user, application name and locale per thread: set stores them for the calling
 * thread, getUserIfSet reads only that thread's entry and returns null when none is set, and clear
 * drops it.
 */
package org.misanor.tee.security.user.impl;

import javax.inject.Singleton;

import org.misanor.tee.security.user.IUser;
import org.misanor.tee.security.user.IUserContext;

@Singleton
public class UserContext implements IUserContext {

    /**
     * One shared instance, but each thread sees only its own entry.
     */
    private ThreadLocal<UserContextInfo> threadLocal = new ThreadLocal<>();

    @Override
    public void set(IUser user, String applicationName, String locale) {
        threadLocal.set(new UserContextInfo(user, applicationName, locale));
    }

    @Override
    public IUser getUserIfSet() {
        if (isUserContextSet()) {
            return threadLocal.get().getUser();
        }
        return null;
    }

    @Override
    public boolean isUserContextSet() {
        return threadLocal.get() != null;
    }

    @Override
    public void clear() {
        threadLocal.remove();
    }
}
