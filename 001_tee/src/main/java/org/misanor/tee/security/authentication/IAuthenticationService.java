/*
 * Contract for logging in a user by name and password, returning the IUser or throwing
 * LoginException.
 */
package org.misanor.tee.security.authentication;

import javax.security.auth.login.LoginException;

import org.misanor.tee.security.user.IUser;

public interface IAuthenticationService {
    public IUser login(final String user, final String password) throws LoginException;
}
