/*
 * Minimal view of an authenticated user, exposing only its name.
 */
package org.misanor.tee.security.user;

public interface IUser {

    public String getName();
}
