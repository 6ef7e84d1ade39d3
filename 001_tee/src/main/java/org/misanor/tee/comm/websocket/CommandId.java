/*
 * Value object wrapping a non-empty String id that identifies a command; constructors and setId
 * reject null or empty ids, and equality and hashing use that id alone.
 */
package org.misanor.tee.comm.websocket;

public class CommandId {
    private String id;

    public static CommandId factory(final String id) {
        return new CommandId(id);
    }

    public CommandId(String id) {
        this.id = checkId(id);
    }

    /**
     * Leaves id null, so equals and hashCode on such an instance throw WebSocketException until
     * setId is called.
     */
    public CommandId() {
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
            if (!(other instanceof CommandId)) {
                return false;
            }
        }

        final CommandId otherCommandId = (CommandId) other;
        // Compares ids as strings; a null id on the other side makes the result false.
        return checkId(id).equals(otherCommandId.id);
    }

    @Override
    public int hashCode() {
        return checkId(id).hashCode();
    }

    @Override
    public String toString() {
        // Returns the raw id, which is null for a fresh no-arg instance.
        return id;
    }

    /**
     * Returns its argument so the check can wrap a value inline.
     */
    public static CommandId check(final CommandId commandId) {
        if (null == commandId) {
            throw new WebSocketException("Illegal null CommandId");
        }
        checkId(commandId.getId());
        return commandId;
    }

    private static String checkId(String id) {
        if (null == id) {
            throw new WebSocketException("Illegal null CommandId id");
        }
        if (id.isEmpty()) {
            throw new WebSocketException("Illegal empty CommandId id");
        }
        return id;
    }
}
