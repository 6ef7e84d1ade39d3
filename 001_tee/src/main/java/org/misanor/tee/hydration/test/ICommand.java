/*
 * Holds only a nested enum of three outcomes: success, partial success and failure.
 */
package org.misanor.tee.hydration.test;

public interface ICommand {
    
    public enum Status {SUCCESS,PARTIALSUCCESS,FAILURE};
    
}
