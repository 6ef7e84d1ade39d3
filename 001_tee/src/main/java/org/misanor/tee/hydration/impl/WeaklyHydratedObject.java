/*
 * Intermediate form of a parsed object: a class name plus its attributes keyed by name, held
 * before conversion into a real instance.
 */
package org.misanor.tee.hydration.impl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class WeaklyHydratedObject {
	private String className;
	private Map<String, ClassAttribute> classAttributes = new HashMap<>();

	void setClassName(String className) {
		this.className = className;
	}

	String getClassName() {
		return className;
	}

	void addClassAttribute(ClassAttribute classAttribute) {
		// A second attribute with the same key replaces the first, and getClassAttributes returns
		// values in HashMap order, not input order.
		classAttributes.put(classAttribute.getKey(), classAttribute);
	}

	Collection<ClassAttribute> getClassAttributes() {
		return classAttributes.values();
	}

	Object getValue(String key) {
		if (null == key) {
			throw new HydrationException("Unexpected null key");
		}
		if (key.isEmpty()) {
			throw new HydrationException("Unexpected empty key");
		}
		return classAttributes.get(key).getValue();
	}
}
