/*
 * Checks that a session whose open notice never finishes sending does not block the manager for
 * other callers. The manager is built without a container, so its injected fields are set by
 * reflection. The websocket session and its remote endpoint are dynamic proxies that answer by
 * method name alone.
 */
package org.misanor.tee.comm.websocket;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.websocket.RemoteEndpoint;
import javax.websocket.Session;

import org.junit.jupiter.api.Test;

class CommandDispatchMgrTest {

    @Test
    void aStalledOnOpenNoticeBlocksNoOtherSocket() throws Exception {
        final CommandDispatchMgr mgr = new CommandDispatchMgr();
        // No container runs here, so every field the manager reads must be set by hand before use.
        inject(mgr, "logger", Logger.getLogger("test"));
        inject(mgr, "defaultCommandExpirationInSeconds", 30L);
        final CompletableFuture<Void> stalledSend = new CompletableFuture<>();
        final CountDownLatch sending = new CountDownLatch(1);
        // Any sendObject call counts the latch down and returns a future that stays pending until
        // the finally block, which keeps the send stalled.
        final RemoteEndpoint.Async remote = proxy(RemoteEndpoint.Async.class, method -> {
            if ("sendObject".equals(method)) {
                sending.countDown();
                return stalledSend;
            }
            return null;
        });
        // getId answers slow; every other method, getAsyncRemote included, returns the stalling
        // endpoint.
        final Session slow = proxy(Session.class, method -> "getId".equals(method) ? "slow" : remote);

        // Runs on another thread because addSession may wait on the stalled send; the latch shows
        // that it reached sendObject.
        final CompletableFuture<Void> connecting = CompletableFuture.runAsync(() -> mgr.addSession(slow, true));
        try {
            assertTrue(sending.await(5, TimeUnit.SECONDS));
            // getSession runs on yet another thread with a five-second limit, so a lock held
            // through the stalled send fails the test by timeout instead of hanging it.
            assertTrue(CompletableFuture.supplyAsync(() -> mgr.getSession("slow")).get(5, TimeUnit.SECONDS).isPresent());
        } finally {
            // Completing the send in finally lets the connecting thread end even when an assertion
            // fails.
            stalledSend.complete(null);
        }
        connecting.get(5, TimeUnit.SECONDS);
    }

    private interface Answer {
        Object answer(String method);
    }

    private static <T> T proxy(final Class<T> type, final Answer answer) {
        // Every call on the proxy goes to answer with only the method name; the arguments are
        // never looked at.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> answer.answer(method.getName())));
    }

    private static void inject(final Object target, final String name, final Object value) throws Exception {
        // getDeclaredField looks only at the target's own class, not its superclasses.
        final Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
