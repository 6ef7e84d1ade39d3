/*
 * Keeps one pending-event list per registered listener in a map, with every access guarded by a
 * single lock. Each event added is appended to the list of every listener registered at that
 * moment, so events added before a listener registers never reach it. Registering seeds the
 * listener's list with a ListenerInitEvent carrying its token, so the first fetch after
 * registration starts with that event. Fetching swaps the listener's list for an empty one and
 * returns the old list, so each fetch returns only what arrived since the previous fetch.
 */
package org.misanor.tee.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Singleton;

import org.misanor.tee.util.LockWrapper;

@Singleton
public class ServerToClientEventCollector implements IServerToClientEventCollector {
	private Map<IServerToClientEventListener, List<IServerToClientEvent>> listenerToServerToClientEvents;
	private Lock lock;
	
	public ServerToClientEventCollector() {
		listenerToServerToClientEvents = new HashMap<>();
		lock = new ReentrantLock();
	}

	@Override
	public void addListener(final IServerToClientEventListener listener) {
		if (null == listener) {
			throw new EventException("Illegal null or empty listener");
		}
		
		try (LockWrapper lockWrapper = new LockWrapper(lock)) {
			// A second registration of an equal listener is rejected; a plain put would replace
			// its list and discard its pending events.
			if (listenerToServerToClientEvents.containsKey(listener)) {
				throw new EventException("Illegal double registration of listener " + listener);
			}
			listenerToServerToClientEvents.put(listener, createListenerInitEvents(listener));
		}
	}
	
	private List<IServerToClientEvent> createListenerInitEvents(final IServerToClientEventListener listener) {
		final ListenerInitEvent listenerInitEvent = new ListenerInitEvent();
		listenerInitEvent.setToken(listener.getToken());
		
		final List<IServerToClientEvent> listenerInitEvents = new ArrayList<>(1);
		listenerInitEvents.add(listenerInitEvent);
		
		return listenerInitEvents;
	}

	@Override
	public void removeListener(final IServerToClientEventListener listener) {
		if (null == listener) {
			throw new EventException("Illegal null or empty listener");
		}
		
		try (LockWrapper lockWrapper = new LockWrapper(lock)) {
			// Removing an unregistered listener is a no-op, and any events still queued for the
			// listener are dropped with its entry.
			listenerToServerToClientEvents.remove(listener);
		}
	}

	@Override
	public void addServerToClientEvent(final IServerToClientEvent serverToClientEvent) {
		if (null == serverToClientEvent) {
			throw new EventException("Illegal null event");
		}
		
		try (LockWrapper lockWrapper = new LockWrapper(lock)) {
			// The same event object is shared by all the lists rather than copied per listener.
			for (final List<IServerToClientEvent> currentServerToClientEvents : listenerToServerToClientEvents.values()) {
				currentServerToClientEvents.add(serverToClientEvent);
			}
		}
	}

	@Override
	public void addServerToClientEvents(final List<IServerToClientEvent> serverToClientEvents) {
		if (null == serverToClientEvents) {
			throw new EventException("Illegal null events");
		}
		
		try (LockWrapper lockWrapper = new LockWrapper(lock)) {
			for (final List<IServerToClientEvent> currentServerToClientEvents : listenerToServerToClientEvents.values()) {
				// The elements are appended, not the passed list itself, so later changes to the
				// caller's list do not reach the queues.
				currentServerToClientEvents.addAll(serverToClientEvents);
			}
		}
	}

	@Override
	public List<IServerToClientEvent> getServerToClientEvents(final IServerToClientEventListener listener) {
		try (LockWrapper lockWrapper = new LockWrapper(lock)) {
			// replace returns the previous list, or null for an unregistered listener, and in that
			// case it creates no entry.
			return listenerToServerToClientEvents.replace(listener, new ArrayList<>());
		}
	}
}
