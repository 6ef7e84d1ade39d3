/*
 * Common state for commands that act on a server-side bean. ServerBeanCommandHandler reads the
 * class name, writes back a new BeanId when it creates a Dependent bean, and records failures in
 * exception.
 */
package org.misanor.tee.commands;

import org.misanor.tee.comm.BeanId;
import org.misanor.tee.comm.ITeeCommand;
import org.misanor.tee.comm.OffsetUrl;

public abstract class ServerBeanCommand implements ITeeCommand {
	private String beanFQCN;
	private BeanId beanId;
	/**
	 * Typed Object because ServerBeanCommandHandler stores either an error message String or the
	 * Throwable thrown by the invoked bean method.
	 */
	private Object exception;
	private OffsetUrl offsetUrl;
	
	public String getBeanFQCN() {
		return beanFQCN;
	}
	public void setBeanFQCN(String beanFQCN) {
		this.beanFQCN = beanFQCN;
	}
	public BeanId getBeanId() {
		return beanId;
	}
	public void setBeanId(BeanId beanId) {
		this.beanId = beanId;
	}
	public Object getException() {
		return exception;
	}
	public void setException(Object exception) {
		this.exception = exception;
	}
	@Override
	public OffsetUrl getOffsetUrl() {
		return offsetUrl;
	}
	@Override
	public void setOffsetUrl(OffsetUrl offsetUrl) {
		this.offsetUrl = OffsetUrl.check(offsetUrl);
	}
	@Override
	public String toString() {
		return "Bean FQCN " + beanFQCN +		
				" beanId " + beanId +
				" exception " + exception +
				" offsetUrl " + offsetUrl;
	}
}
