/*
 * Contract for setting, reading, testing and clearing the current user together with an
 * application name and locale.
 */
package org.misanor.tee.security.user;

public interface IUserContext {
    public void set(IUser user, String applicationName, String locale);
    public IUser getUserIfSet();
    public boolean isUserContextSet();
    public void clear();
}
