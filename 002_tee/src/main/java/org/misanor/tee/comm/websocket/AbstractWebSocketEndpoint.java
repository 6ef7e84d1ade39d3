/*
 * Base websocket endpoint that ties each client session's lifecycle to the command dispatch
 * manager and turns each decoded incoming command into an asynchronous CDI event. Opening a
 * session registers it, and closing or an error removes it with a client-cancelled or on-error
 * status. Each message has its session checked, is stamped with or matched against that session,
 * and is then fired with fireAsync. Failures while opening, closing or handling a message are
 * rethrown as WebSocketException, while failures during error handling are only logged.
 */
package org.misanor.tee.comm.websocket;

import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.websocket.EndpointConfig;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;

public abstract class AbstractWebSocketEndpoint {

    @Inject
    private Logger logger;

    @Inject
    private CommandDispatchMgr commandDispatchMgr;

    @Inject
    private Event<ITeeCommand> teeCommandEventProducer;

    @PostConstruct
    private void init() {
        logger.fine("AbstractWebSocketEndpoint.init");
    }

    @PreDestroy
    private void fini() {
        logger.fine("AbstractWebSocketEndpoint.fini");
    }

    @OnOpen
    public void onOpen(final Session session, final EndpointConfig endpointConfig) {
        // check runs inside the log call, before the manager is reached, so a null session, null
        // id or empty id throws before anything is registered.
        logger.fine("WebSocket on opened: " + check(session).getId());
        try {
            commandDispatchMgr.addSession(session, false);
        } catch (final Throwable t) {
            // Catches Throwable, so even an Error from the manager surfaces as a
            // WebSocketException naming the session id.
            throw new WebSocketException("Threw while adding session " + session.getId(), t);
        }
    }

    @OnClose
    public void onClose(final Session session) {
        logger.fine("WebSocket on closed: " + check(session).getId());
        try {
            commandDispatchMgr.removeSession(session, ITeeCommand.CommandStatus.CLIENT_CANCELLED);
        } catch (final Throwable t) {
            throw new WebSocketException("Threw while removing session " + session.getId(), t);
        }
    }

    /**
     * Receives a Tee Command from client and fires it asynchronously for
     * execution on server
     * 
     * @param session
     *            the websocket session the command arrived on
     * @param teeCommand
     *            the received Tee Command
     */
    @OnMessage
    public void onMessage(final Session session, final ITeeCommand teeCommand) {
        logger.fine("WebSocket on message: " + check(session).getId());
        if (null == teeCommand) {
            throw new WebSocketException("Unexpected null tee command");
        }

        // Runs before firing so that observers only ever receive a command bound to this socket's
        // session.
        final ITeeCommand sessionCheckedTeeCommand = checkSessionInTeeCommand(session, teeCommand);
        try {
            // fireAsync hands the command to asynchronous observers and returns at once, so this
            // catch sees only failures raised while firing, not exceptions thrown later by
            // observers.
            teeCommandEventProducer.fireAsync(sessionCheckedTeeCommand);
        } catch (final Throwable t) {
            final String msg = "Failed to fire tee websockets command " + t.getMessage();
            logger.warning(msg);
            throw new WebSocketException(msg, t);
        }
    }

    /**
     * A command with no session adopts the TeeSession built from this socket's id, while a command
     * that already carries one must equal it. For example, a command stamped with session "a" that
     * arrives on socket "b" is rejected with both sessions in the message.
     */
    private static ITeeCommand checkSessionInTeeCommand(final Session session, final ITeeCommand teeCommand) {
        final TeeSession incomingSession = TeeSession.factory(session.getId());
        if (null == teeCommand.getTeeSession()) {
            teeCommand.setTeeSession(incomingSession);
        }

        if (!teeCommand.getTeeSession().equals(incomingSession)) {
            throw new WebSocketException("Expected command tee session " + teeCommand.getTeeSession()
                    + ", but got " + incomingSession);
        } else {
            return teeCommand;
        }
    }

    @OnError
    public void error(final Session session, final Throwable t) {
        final String sessionId = check(session).getId();
        // Removal failures are only logged, so the original error is still reported by the lines
        // below.
        try {
            commandDispatchMgr.removeSession(session, ITeeCommand.CommandStatus.ON_ERROR);
        } catch (final Throwable ex) {
            logger.severe("Failed to remove session: " + sessionId + ", with exception message " + ex.getMessage());
        }
        if (null != t && null != t.getMessage()) {
            logger.severe("WebSocket on error: " + sessionId + ", exception message " + t.getMessage());
        } else {
            logger.severe("WebSocket on error: " + sessionId + ", with unspecified Throwable message");
        }
    }

    /**
     * Rejects a null session, a null id and an empty id, in that order, and returns the same
     * session so callers can chain getId().
     */
    private static Session check(final Session session) {
        if (null == session) {
            throw new WebSocketException("Unexpected null session");
        } else if (null == session.getId()) {
            throw new WebSocketException("Unexpected null session id");
        } else if (session.getId().isEmpty()) {
            throw new WebSocketException("Unexpected empty session id");
        }

        return session;
    }
}
