/*
 * Contract for a command exchanged over a WebSocket: it names the target session, its id, an
 * expiration, tokens, an offset URL and a lifecycle status. CommandStatus lists those states with
 * lowercase hyphenated text forms.
 */
package org.misanor.tee.comm.websocket;

import org.misanor.tee.comm.OffsetUrl;
import org.misanor.tee.comm.Token;

public interface ITeeCommand {
    TeeSession getTeeSession();
    void setTeeSession(final TeeSession teeSession);
    CommandId getCommandId();
    void setCommandId(final CommandId commandId);
    long getExpirationInSeconds();
    void setExpirationInSeconds(final long expirationInSeconds);
    Token getToken();
    Token getExternalToken();
    OffsetUrl getOffsetUrl();

    CommandStatus getCommandStatus();
    void setCommandStatus(final CommandStatus commandStatus);

    enum CommandStatus {
        SUCCESS,
        CREATED,
        WAITING,
        EXPIRED,
        CLIENT_CANCELLED,
        SERVER_CANCELLED,
        ON_ERROR;

        @Override
        public String toString() {
            // Maps each constant to its text form, e.g. CLIENT_CANCELLED gives "client-cancelled"
            // rather than the enum name.
            switch (this) {
                case SUCCESS:               return "success";
                case CREATED:               return "created";
                case WAITING:               return "waiting";
                case EXPIRED:               return "expired";
                case CLIENT_CANCELLED:      return "client-cancelled";
                case SERVER_CANCELLED:      return "server-cancelled";
                case ON_ERROR:              return "on-error";
                // Reached only by a constant without a case above, which then throws.
                default:
                    throw new WebSocketException("Illegal command status");
            }
        }

        /**
         * Returns its argument unchanged so it can wrap a value inline; null throws.
         */
        public static CommandStatus check(final CommandStatus commandStatus) {
            if (null == commandStatus) {
                throw new WebSocketException("Illegal null command status");
            }
            return commandStatus;
        }
    }
}
