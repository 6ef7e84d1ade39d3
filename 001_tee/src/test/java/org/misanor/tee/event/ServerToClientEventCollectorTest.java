/*
 * Checks that the collector keeps one queue per registered listener. Registering queues an init
 * event, later events go to every listener registered at that time, and each fetch drains the
 * queue. Listeners are matched by token, since a listener made anew from the same token string
 * finds the same queue.
 */
package org.misanor.tee.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

class ServerToClientEventCollectorTest {

    /**
     * JUnit makes a fresh test instance for each method, so each test starts with an empty
     * collector.
     */
    private final ServerToClientEventCollector collector = new ServerToClientEventCollector();

    private static ServerToClientEvent event(final String msg) {
        final ServerToClientEvent event = new ServerToClientEvent();
        event.setMsg(msg);
        return event;
    }

    @Test
    void queuesTheInitEventAndOnlyLaterEventsForRegisteredListeners() {
        final IServerToClientEventListener early = ServerToRemoteClientEventListener.makeListener("early");
        collector.addListener(early);
        collector.addServerToClientEvent(event("first"));
        collector.addListener(ServerToRemoteClientEventListener.makeListener("late"));
        collector.addServerToClientEvents(List.of(event("second")));

        final List<IServerToClientEvent> earlyEvents = collector.getServerToClientEvents(early);
        // The early listener holds its init event, first and second, 3 in all.
        assertEquals(3, earlyEvents.size());
        assertEquals("early", ((ListenerInitEvent) earlyEvents.get(0)).getToken().getTokenStr());
        assertEquals("first", ((ServerToClientEvent) earlyEvents.get(1)).getMsg());

        // a listener made anew from the same token shares the queue
        final List<IServerToClientEvent> lateEvents =
                collector.getServerToClientEvents(ServerToRemoteClientEventListener.makeListener("late"));
        // The late listener missed first, added before it registered, so it holds only its init
        // event and second.
        assertEquals(2, lateEvents.size());
        assertInstanceOf(ListenerInitEvent.class, lateEvents.get(0));
        assertEquals("second", ((ServerToClientEvent) lateEvents.get(1)).getMsg());

        // each fetch starts a new, empty queue
        assertEquals(List.of(), collector.getServerToClientEvents(early));
    }

    @Test
    void refusesDoubleRegistrationAndAnswersUnknownListenersWithNull() {
        final IServerToClientEventListener listener = ServerToRemoteClientEventListener.makeListener("token");
        collector.addListener(listener);
        // A second listener with the same token counts as the same one and is refused.
        assertThrows(EventException.class,
                () -> collector.addListener(ServerToRemoteClientEventListener.makeListener("token")));

        collector.removeListener(listener);
        // After removal, and for a token never registered, the fetch answers null rather than an
        // empty list, which sets unknown apart from drained.
        assertNull(collector.getServerToClientEvents(listener));
        assertNull(collector.getServerToClientEvents(ServerToRemoteClientEventListener.makeListener("unknown")));
    }
}
