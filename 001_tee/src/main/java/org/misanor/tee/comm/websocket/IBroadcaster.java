/*
 * Contract for sending server-to-client commands to every session, from a prebuilt list, or to one
 * session.
 */
package org.misanor.tee.comm.websocket;

import java.util.List;

public interface IBroadcaster {
    List<AsyncDispatchResult> broadcast(final AbstractTeeServerToClientCommand teeServerToClientCommand);
    List<AsyncDispatchResult> broadcast(final List<AbstractTeeServerToClientCommand> teeServerToClientCommands);
    AsyncDispatchResult p2pAsyncDispatch(final AbstractTeeServerToClientCommand teeServerToClientCommand);
}
