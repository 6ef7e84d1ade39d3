/*
 * Unchecked exception ServerBeanCommandHandler throws for unresolvable beans or scopes, and
 * rethrows after recording a failure on the command.
 */
package org.misanor.tee.handlers;

public class ServerBeanCommandHandlerException extends RuntimeException {

	public ServerBeanCommandHandlerException(String msg) {
		super(msg);
	}
	
	public ServerBeanCommandHandlerException(String msg, Throwable t) {
		super(msg, t);
	}
	
	public ServerBeanCommandHandlerException(Throwable t) {
		super(t);
	}

}
