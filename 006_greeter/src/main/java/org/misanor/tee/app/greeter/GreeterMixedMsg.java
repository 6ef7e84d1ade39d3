/*
 * Mutable holder that bundles a GreeterMsg, a GreeterInteger, a String and a short, each with a
 * getter and setter. Greeter.greetWithMixedMsg reads all four fields into its reply. Until they
 * are set, the two message fields and the string read as null and the short reads as 0.
 */
package org.misanor.tee.app.greeter;

public class GreeterMixedMsg {
    private GreeterMsg greeterMsg;
    private GreeterInteger greeterInteger;
    private String greeterString;
    private short greeterShort;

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
