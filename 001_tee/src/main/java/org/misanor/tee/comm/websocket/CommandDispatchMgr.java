/*
 * Keeps a registry of open WebSocket sessions keyed by session id and sends server-to-client
 * commands to them asynchronously, to one session or to all at once. addSession and removeSession
 * change the map under the write lock, while broadcast and getSession read it under the read lock.
 * Every send goes through asyncDispatch, which validates the command, looks up the session named
 * by the command's TeeSession id, sets the send timeout from the command's expiration and wraps
 * the pending send in an AsyncDispatchResult. A command for an unregistered session yields a
 * result with no send.
 */
package org.misanor.tee.comm.websocket;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.websocket.RemoteEndpoint;
import javax.websocket.Session;

import org.misanor.tee.cdiconfig.Property;
import org.misanor.tee.comm.OffsetUrl;

@ApplicationScoped
public class CommandDispatchMgr implements IAsyncDispatcher, IBroadcaster {
    /**
     * Injected configuration value, applied to the connect notice and to broadcast commands that
     * carry no expiration of their own.
     */
    @Inject @Property private long defaultCommandExpirationInSeconds;
    @Inject private Logger logger;

    /**
     * A plain HashMap, so every access must hold rLock or wLock.
     */
    private Map<String/* TeeSession.id*/, Session/* web-socket*/> webSocketSessions = new HashMap<>();
    /**
     * Source of broadcast command ids; incrementAndGet starts ids at 1 and keeps them distinct
     * across concurrent broadcasts.
     */
    private AtomicLong commandIdGenerator = new AtomicLong();

    @PostConstruct
    private void init() {
        logger.fine("CommandDispatchMgr.init");
    }

    @PreDestroy
    private void fini() {
        logger.fine("CommandDispatchMgr.fini");
    }

    /**
     * One lock pair guards webSocketSessions: many readers may dispatch at once, while a writer
     * excludes them all.
     */
    private ReadWriteLock rwLock =  new ReentrantReadWriteLock();
    private Lock rLock = rwLock.readLock();
    private Lock wLock = rwLock.writeLock();

    // register the web-socket's session, keyed by its session id
    public void addSession(Session webSocketSession, boolean notifyConnectingClient) {
        checkNonNull(webSocketSession);
        wLock.lock();
        try {
            // A session whose id is already present replaces the earlier entry.
            webSocketSessions.put(webSocketSession.getId(), webSocketSession);
        } finally {
            wLock.unlock();
        }
        if (notifyConnectingClient) {
            // This runs after wLock is released, so a slow send to this client blocks no other
            // dispatch.
            notifyConnectingClient(webSocketSession);
        }
    }

    /**
     * Sends a welcome command to the new client, addressed through a TeeSession built from the
     * socket's own id, so asyncDispatch finds the session just stored.
     */
    private void notifyConnectingClient(final Session webSocketSession) {
        final TeeServerToClientCommand command = new TeeServerToClientCommand();
        command.setMsg("WebSocket onOpen");
        // Fixed text id, so every connect notice has the same CommandId and none draws from
        // commandIdGenerator.
        command.setCommandId(CommandId.factory("WebSocket onOpen"));
        command.setTeeSession(TeeSession.factory(webSocketSession.getId()));
        command.setExpirationInSeconds(defaultCommandExpirationInSeconds);
        command.setOffsetUrl(OffsetUrl.factory("tee/tee"));
        // The result is handed to verify with the logger instead of being returned to the caller.
        asyncDispatch(command).verify(logger);
    }

    // unregister the web-socket's session, keyed by its session id
    public void removeSession(Session webSocketSession, ITeeCommand.CommandStatus commandStatus) {
        // commandStatus is only logged; the removal depends on the session id alone.
        logger.fine("Removing command status " + commandStatus + " websocket " + webSocketSession.getId());
        checkNonNull(webSocketSession);
        checkNonNull(commandStatus);
        final String sessionId = webSocketSession.getId();
        wLock.lock();
        try {
            // Removing an id that is not registered leaves the map unchanged.
            webSocketSessions.remove(sessionId);
        } finally {
            wLock.unlock();
        }
    }

    @Override
    public List<AsyncDispatchResult> broadcast(final AbstractTeeServerToClientCommand teeServerToClientCommand) {
        checkNonNull(teeServerToClientCommand);
        // One id is drawn per broadcast and set on the shared command before duplication, so every
        // per-session copy carries the same id, e.g. the third broadcast gives all copies id "3".
        teeServerToClientCommand.setCommandId(generateCommandId());
        // The read lock is held while every send is started, so no session is added or removed
        // mid-broadcast; the nested acquire in getSession succeeds because the read lock is
        // reentrant.
        rLock.lock();
        try {
            // With no sessions registered the result is an empty list.
            return webSocketSessions.values().stream()
                    .map(webSocketSession -> createCommand(webSocketSession, teeServerToClientCommand))
                    .map(this::asyncDispatch/*p2p*/)
                    .collect(Collectors.toList());
        } finally {
            rLock.unlock();
        }
    }

    private CommandId generateCommandId() {
        return CommandId.factory(String.valueOf(commandIdGenerator.incrementAndGet()));
    }

    /**
     * Copies the broadcast command for one session. The default expiration is written into the
     * caller's command itself, so it stays set there after the broadcast.
     */
    private AbstractTeeServerToClientCommand createCommand(final Session webSocketSession, final AbstractTeeServerToClientCommand teeServerToClientCommand) {
        if (!teeServerToClientCommand.expirationSpecified()) {
            teeServerToClientCommand.setExpirationInSeconds(defaultCommandExpirationInSeconds);
        }
        // The copy gets a TeeSession from the socket id so asyncDispatch routes it to that socket.
        final AbstractTeeServerToClientCommand duplicate = teeServerToClientCommand.duplicateWithoutTeeSession();
        duplicate.setTeeSession(TeeSession.factory(webSocketSession.getId()));
        return duplicate;
    }

    @Override
    public List<AsyncDispatchResult> broadcast(final List<AbstractTeeServerToClientCommand> teeServerToClientCommands) {
        checkNonNull(teeServerToClientCommands);
        // Each command must already carry its own TeeSession, CommandId and expiration; nothing is
        // filled in here, no lock is taken, and results keep the list's order.
        return teeServerToClientCommands.stream()
                .map(this::asyncDispatch/*p2p*/)
                .collect(Collectors.toList());
    }

    @Override
    public AsyncDispatchResult p2pAsyncDispatch(AbstractTeeServerToClientCommand teeServerToClientCommand) {
        // Same as asyncDispatch, narrowed to server-to-client commands for IBroadcaster.
        return asyncDispatch(teeServerToClientCommand);
    }

    @Override
    public AsyncDispatchResult asyncDispatch(final ITeeCommand teeCommand) {
        // Rejects a null command, a missing or empty session id, a missing or empty command id and
        // a negative expiration before any lookup.
        checkTeeCommand(teeCommand);
        Optional<Session> session = getSession(teeCommand.getTeeSession().getId());
        if (session.isPresent()) {
            final RemoteEndpoint.Async remote = session.get().getAsyncRemote();
            // Expiration in seconds becomes the send timeout in milliseconds, e.g. 30 s gives
            // 30000 ms.
            remote.setSendTimeout(teeCommand.getExpirationInSeconds() * 1000/*ms*/);
            // sendObject returns at once with a Future; the result keeps it together with the
            // command.
            return new AsyncDispatchResult(teeCommand, remote.sendObject(teeCommand));
        } else {
            // Unknown session: the result carries the command only, and no send is attempted.
            return new AsyncDispatchResult(teeCommand);
        }
    }

    /**
     * Throws for a null or empty id; an unregistered id logs a warning and returns empty.
     */
    public Optional<Session> getSession(final String sessionId) {
        if (null == sessionId) {
            throw new WebSocketException("Illegal null sessionId");
        }
        if (sessionId.isEmpty()) {
            throw new WebSocketException("Illegal empty sessionId");
        }
        rLock.lock();
        try {
            // containsKey and get run within one read-lock hold, so no writer can remove the entry
            // between the two calls.
            if (webSocketSessions.containsKey(sessionId)) {
                return Optional.of(webSocketSessions.get(sessionId));
            } else {
                logger.warning("Unknown WebSocket " + sessionId);
                return Optional.empty();
            }
        } finally {
            rLock.unlock();
        }
    }

    /**
     * Throws if any argument is null; with no arguments it passes.
     */
    private static void checkNonNull(final Object... objs) {
        if (Arrays.stream(objs)
                .anyMatch(obj -> null == obj)) {
            throw new WebSocketException("Unexpected null object");
        }
    }

    /**
     * Checks run in order session, command id, expiration, and the first failure is thrown.
     */
    private static void checkTeeCommand(final ITeeCommand teeCommand) {
        if (null == teeCommand) {
            throw new WebSocketException("Unexpected null teeCommand");
        }
        checkTeeSession(teeCommand.getTeeSession());
        checkCommandId(teeCommand.getCommandId());
        checkExpirationInSeconds(teeCommand.getExpirationInSeconds());
    }

    private static void checkTeeSession(final TeeSession teeSession) {
        if (null == teeSession) {
            throw new WebSocketException("Illegal null TeeSession");
        }
        if (null == teeSession.getId()) {
            throw new WebSocketException("Illegal null TeeSession id");
        }
        if (teeSession.getId().isEmpty()) {
            throw new WebSocketException("Illegal empty TeeSession id");
        }
    }

    private static void checkCommandId(final CommandId commandId) {
        if (null == commandId) {
            throw new WebSocketException("Illegal null CommandId");
        }
        if (null == commandId.getId()) {
            throw new WebSocketException("Illegal null CommandId id");
        }
        if (commandId.getId().isEmpty()) {
            throw new WebSocketException("Illegal empty CommandId id");
        }
    }

    private static void checkExpirationInSeconds(final long expirationInSeconds) {
        // Zero passes; only values below zero are rejected.
        if (0L > expirationInSeconds) {
            throw new WebSocketException("Illegal negative expiration in seconds " + expirationInSeconds);
        }
    }
}
