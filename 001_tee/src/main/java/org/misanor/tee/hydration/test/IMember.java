package org.misanor.tee.hydration.test;

/**
 * hashCode, equals and toString are redeclared for documentation. Object already implements them,
 * so implementing classes are not forced to override them.
 */
public interface IMember {

    /**
     * Returns a hash code value for the object. This method is
     * supported for the benefit of hash tables such as those provided by
     * {@link java.util.HashMap}.
     * 
     * @return a hash code value for this object.
     * @see java.lang.Object#equals(java.lang.Object)
     * @see java.util.Hashtable
     */
    @Override
    public abstract int hashCode();

    /**
     * Returns a string of the IMember object.
     * 
     * @return a string representation of the object.
     */
    @Override
    public abstract String toString();

    /**
     * Gets the id of this member.
     * 
     * @return The id of this member.
     */
    public abstract int getId();

    /**
     * Sets the id of this member.
     * 
     * @param id The id of this member
     */
    public abstract void setId(int id);

    @Override
    public boolean equals(Object obj);

}
