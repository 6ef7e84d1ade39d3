/*
 * Records a failure as two strings, the thrown class's name and its message, so it can be
 * serialized without the exception object. The no-argument constructor and setters let it be
 * filled field by field, while the two-argument one sets both at once.
 */
package org.misanor.tee.comm;

import java.io.Serializable;

/**
 * The error of a failed command: the class name and message of what was thrown.
 */
public class TeeCommandError implements Serializable {

    private String exceptionClassName;

    private String message;

    public TeeCommandError() {
    }

    public TeeCommandError(final String exceptionClassName, final String message) {
        this.exceptionClassName = exceptionClassName;
        this.message = message;
    }

    public String getExceptionClassName() {
        return exceptionClassName;
    }

    public void setExceptionClassName(final String exceptionClassName) {
        this.exceptionClassName = exceptionClassName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }
}
