/*
 * Answers a login by wrapping the supplied user name in a new User object on each call; the bean
 * keeps no state of its own between calls.
 */
package org.misanor.tee.security.authentication.impl;

import javax.enterprise.context.Dependent;
import javax.security.auth.login.LoginException;

import org.misanor.tee.security.authentication.IAuthenticationService;
import org.misanor.tee.security.user.IUser;
import org.misanor.tee.security.user.impl.User;

/*
 * log ins the user 
 */
@Dependent
public class AuthenticationService implements IAuthenticationService {

    @Override
    public IUser login(String user, String password) throws LoginException {
        return new User(user);
    }
}
