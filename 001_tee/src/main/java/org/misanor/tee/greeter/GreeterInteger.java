/*
 * Holds one boxed Integer, so the value is null until set.
 */
package org.misanor.tee.greeter;

/**
 * A greeting integer (the bean)
 *
 */
public class GreeterInteger {
	private Integer integer;
	
	public Integer getInteger() {
		return integer;
	}
	public void setInteger(Integer integer) {
		this.integer = integer;
	}
}
