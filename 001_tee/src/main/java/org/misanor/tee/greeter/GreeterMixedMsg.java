/*
 * Mutable bean bundling a message, an integer wrapper, a string and a short, read by
 * greetWithMixedMsg. The no-argument constructor and the getter/setter pairs let it be built field
 * by field. Object fields left unset stay null and the short defaults to 0. greetWithMixedMsg
 * dereferences the message and integer fields, so both must be set before that call.
 */
package org.misanor.tee.greeter;

/**
 * A mixed context message (the bean)
 *
 */
public class GreeterMixedMsg {
	private GreeterMsg greeterMsg;
	private GreeterInteger greeterInteger;
	private String greeterString;
	private short greeterShort;
	
	public GreeterMixedMsg() {}
	
	public GreeterMsg getGreeterMsg() {
		return greeterMsg;
	}
	public void setGreeterMsg(GreeterMsg greeterMsg) {
		this.greeterMsg = greeterMsg;
	}
	public GreeterInteger getGreeterInteger() {
		return greeterInteger;
	}
	public void setGreeterInteger(GreeterInteger greeterInteger) {
		this.greeterInteger = greeterInteger;
	}
	public String getGreeterString() {
		return greeterString;
	}
	public void setGreeterString(String greeterString) {
		this.greeterString = greeterString;
	}
	public short getGreeterShort() {
		return greeterShort;
	}
	public void setGreeterShort(short greeterShort) {
		this.greeterShort = greeterShort;
	}
}
