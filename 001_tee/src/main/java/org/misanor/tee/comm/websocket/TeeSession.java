/*
 * Value object for the session id that addresses a command to one WebSocket; the id must be
 * non-null and non-empty, which construction, setId and check enforce, and equality and hashing
 * use the id alone.
 */
package org.misanor.tee.comm.websocket;

public class TeeSession {
    private String id;

    public static TeeSession factory(final String id) {
        return new TeeSession(checkId(id));
    }

    public TeeSession(String id) {
        this.id = checkId(id);
    }

    /**
     * Leaves id null; equals and hashCode then throw until setId is called.
     */
    public TeeSession() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = checkId(id);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            if (!(other instanceof TeeSession)) {
                return false;
            }
        }

        final TeeSession otherTeeSession = (TeeSession) other;
        // A null id on the other side makes the result false.
        return checkId(id).equals(otherTeeSession.id);
    }

    @Override
    public int hashCode() {
        return checkId(id).hashCode();
    }

    /**
     * Returns its argument for inline use; throws for null or for a null or empty id.
     */
    public static TeeSession check(final TeeSession teeSession) {
        if (null == teeSession) {
            throw new WebSocketException("Illegal null TeeSession");
        }
        checkId(teeSession.getId());
        return teeSession;
    }

    private static String checkId(final String id) {
        if (null == id) {
            throw new WebSocketException("Illegal null TeeSession id");
        }
        if (id.isEmpty()) {
            throw new WebSocketException("Illegal empty TeeSession id");
        }
        return id;
    }

    @Override
    public String toString() {
        // Returns the raw id, null after the no-arg constructor.
        return id;
    }
}
