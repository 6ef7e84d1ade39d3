/*
 * Unchecked exception for resource-layer failures, carrying a message, a cause or both.
 */
package org.misanor.tee.jaxrs.resources;

public class ApplicationResourceException extends RuntimeException {
    
    public ApplicationResourceException(String msg) {
        super(msg);
    }
    
    public ApplicationResourceException(String msg, Throwable t) {
        super(msg, t);
    }
    
    public ApplicationResourceException(Throwable t) {
        super(t);
    }
}
