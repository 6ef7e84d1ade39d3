/*
 * Unchecked, with an optional cause kept when wrapping a lower-level failure.
 */
package org.misanor.tee.file;

public class FileException extends RuntimeException {
	public FileException(String msg) {
		super(msg);
	}
	
	public FileException(String msg, Throwable t) {
		super(msg, t);
	}
}
