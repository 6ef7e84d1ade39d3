/*
 * Holds an immutable name set once in the constructor; subclasses declare the constants
 * themselves.
 */
package org.misanor.tee.hydration.impl;

/**
 * Base of named constants, which are dehydrated by name and hydrated back to the static field of
 * that name.
 */
public class NamedDTO {
	private final String name;

	public NamedDTO(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
