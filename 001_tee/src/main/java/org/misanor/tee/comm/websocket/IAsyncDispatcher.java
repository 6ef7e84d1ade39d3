/*
 * Contract for sending one command to its client without waiting for delivery.
 */
package org.misanor.tee.comm.websocket;

public interface IAsyncDispatcher {
    AsyncDispatchResult asyncDispatch(final ITeeCommand teeCommand);
}
