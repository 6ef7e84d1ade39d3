/*
 * Pair naming one attribute of a parsed object. The constructor rejects a null or empty key with
 * HydrationException, while the value may be null.
 */
package org.misanor.tee.hydration.impl;

class ClassAttribute {
	private String key;

	private Object value;

	ClassAttribute(String key, Object value) {
		if (null == key) {
			throw new HydrationException("Unexpected null key");
		}
		if (key.isEmpty()) {
			throw new HydrationException("Unexpected empty key");
		}
		this.key = key;
		this.value = value;
	}

	String getKey() {
		return key;
	}

	Object getValue() {
		return value;
	}
}
