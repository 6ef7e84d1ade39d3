/*
 * Wraps one long id that keys server beans kept for a client; equality, hash and text form all
 * rest on that one value.
 */
package org.misanor.tee.comm;

/**
 * Identifies a server bean held for a client. Equality and hash rest on the id alone, so an
 * instance hydrated from the client's JSON finds the cached bean.
 */
public class BeanId {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) answers false instead of throwing.
        if(!(other instanceof BeanId)) {
            return false;
        }
        return id == ((BeanId)other).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        // The bare number, so an id of 7 prints as 7.
        return Long.toString(id);
    }
}
