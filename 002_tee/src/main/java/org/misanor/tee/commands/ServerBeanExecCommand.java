/*
 * Names a server bean method to call, with its parameter type names and values, and carries the
 * result back in ret. RestIT sends greet with Bob and reads the greeting message from ret.
 */
package org.misanor.tee.commands;

import java.util.ArrayList;

/**
 * Calls a method of a server bean: the parameter types name primitives or classes, and ret holds
 * what the call returned.
 */
public class ServerBeanExecCommand extends ServerBeanCommand {
	private String method;
	private ArrayList<String> paramTypes;
	private ArrayList<Object> params;
	/**
	 * Untyped, so a GreeterMsg or any other return can be held.
	 */
	private Object ret;
	
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public ArrayList<String> getParamTypes() {
		return paramTypes;
	}
	public void setParamTypes(ArrayList<String> paramTypes) {
		this.paramTypes = paramTypes;
	}
	public ArrayList<Object> getParams() {
		return params;
	}
	public void setParams(ArrayList<Object> params) {
		this.params = params;
	}
	public Object getRet() {
		return ret;
	}
	public void setRet(Object ret) {
		this.ret = ret;
	}
}
