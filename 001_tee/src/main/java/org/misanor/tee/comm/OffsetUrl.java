/*
 * Wraps a non-empty string naming an offset URL and rejects a null or empty value with
 * CommunicationException wherever one is set, compared or hashed.
 */
package org.misanor.tee.comm;

public class OffsetUrl {

    // Models an offset URL
    private String offsetUrlStr;

    public static OffsetUrl factory(String offsetUrl) {
        return new OffsetUrl(offsetUrl);
    }

    public OffsetUrl(String offsetUrlStr) {
        this.offsetUrlStr = checkOffsetUrlStr(offsetUrlStr);
    }
    /**
     * Leaves the string null, so getOffsetUrlStr and toString return null and check rejects the
     * instance until setOffsetUrlStr is called.
     */
    public OffsetUrl() {
    }

    public String getOffsetUrlStr() {
        return offsetUrlStr;
    }
    public void setOffsetUrlStr(final String offsetUrlStr) {
        this.offsetUrlStr = checkOffsetUrlStr(offsetUrlStr);
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        }

        if(!(other instanceof OffsetUrl)) {
            return false;
        }

        final OffsetUrl otherOffsetUrl = (OffsetUrl)other;

        // Only this side's string is validated: a null or empty local string throws, while a null
        // string on the other side just gives false.
        return checkOffsetUrlStr(offsetUrlStr).equals(otherOffsetUrl.offsetUrlStr);
    }

    @Override
    public int hashCode() {
        // Throws CommunicationException for an instance built empty, in line with equals.
        return checkOffsetUrlStr(offsetUrlStr).hashCode();
    }


    // Returns the offsetUrl if it has a valid state, otherwise throws communication exception
    public static OffsetUrl check(final OffsetUrl offsetUrl) {
        if(null == offsetUrl) {
            throw new CommunicationException("Illegal null OffsetUrl");
        }
        checkOffsetUrlStr(offsetUrl.getOffsetUrlStr());
        return offsetUrl;
    }

    // Returns the offsetUrl string if it has a valid state, otherwise throws communication exception
    private static String checkOffsetUrlStr(final String offsetUrlStr) {
        if(null == offsetUrlStr) {
            throw new CommunicationException("Illegal null offsetUrl string");
        }
        if(offsetUrlStr.isEmpty()) {
            throw new CommunicationException("Illegal empty offsetUrl string");
        }
        return offsetUrlStr;
    }

    @Override
    public String toString() {
        return offsetUrlStr;
    }
}
