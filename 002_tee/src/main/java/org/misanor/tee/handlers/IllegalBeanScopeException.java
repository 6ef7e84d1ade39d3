/*
 * Unchecked exception signalling that a bean destroy request named a class outside Dependent
 * scope.
 */
package org.misanor.tee.handlers;

public class IllegalBeanScopeException extends RuntimeException {

	public IllegalBeanScopeException(String msg) {
		super(msg);
	}
	
	public IllegalBeanScopeException(String msg, Throwable t) {
		super(msg, t);
	}
	
	public IllegalBeanScopeException(Throwable t) {
		super(t);
	}

}
