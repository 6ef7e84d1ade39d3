/*
 * Pairs one key with one value, both untyped.
 */
package org.misanor.tee.hydration.impl;

/**
 * One map entry; maps are dehydrated as a list of these, so keys may be objects.
 */
public class KeyValue {
	private Object key;
	private Object value;

	/**
	 * Lets an entry be made empty and filled through the setters, as the two-argument constructor
	 * needs both values at once.
	 */
	public KeyValue() {
	}

	public KeyValue(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	public Object getKey() {
		return key;
	}

	public void setKey(Object key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
