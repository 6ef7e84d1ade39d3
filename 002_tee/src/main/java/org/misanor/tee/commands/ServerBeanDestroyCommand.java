/*
 * Adds one untyped result, ret, to the server bean command base; RestIT reads a success text from
 * it after a destroy.
 */
package org.misanor.tee.commands;

/**
 * Destroys a dependent server bean; ret holds the outcome.
 */
public class ServerBeanDestroyCommand extends ServerBeanCommand {
	private Object ret;
	
	public Object getRet() {
		return ret;
	}
	public void setRet(Object ret) {
		this.ret = ret;
	}
}
