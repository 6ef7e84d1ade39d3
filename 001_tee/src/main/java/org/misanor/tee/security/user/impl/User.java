/*
 * Implements IUser with a name fixed at construction; no other user data is held.
 */
package org.misanor.tee.security.user.impl;

import org.misanor.tee.security.user.IUser;

/**
 * A user known by name only.
 */
public class User implements IUser {

    private final String name;

    public User(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
