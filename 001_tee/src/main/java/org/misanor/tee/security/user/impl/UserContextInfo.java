/*
 * Carries the user, application name and locale that UserContext stores together for one thread;
 * the fields are assigned only in the constructor and have no setters.
 */
package org.misanor.tee.security.user.impl;

import org.misanor.tee.security.user.IUser;

public class UserContextInfo {
    private IUser user;
    private String applicationName;
    private String locale;

    public UserContextInfo(IUser user, String applicationName, String locale) {
        this.user = user;
        this.applicationName = applicationName;
        this.locale = locale;
    }

    public IUser getUser() {
        return user;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getLocale() {
        return locale;
    }
}
