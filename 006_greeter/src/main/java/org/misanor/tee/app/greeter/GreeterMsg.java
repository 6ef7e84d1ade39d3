/*
 * Plain mutable holder of one message string, null until set.
 */
package org.misanor.tee.app.greeter;

/**
 * A greeting message (the bean).
 */
public class GreeterMsg {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
