/*
 * Registers 200,000 beans from parallel threads and checks that every returned id is distinct, so
 * id allocation holds under contention.
 */
package org.misanor.tee.serverbeanforclientbean;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class ServerBeanForClientBeanMgrTest {

    @Test
    void beansRegisteredAtOnceGetDistinctIds() throws Exception {
        final ServerBeanForClientBeanMgr mgr = new ServerBeanForClientBeanMgr();
        final Field expiration = ServerBeanForClientBeanMgr.class.getDeclaredField("serverBeanForClientBeanExpirationInMinutes");
        expiration.setAccessible(true);
        // No container runs, so the expiry field is set and the private init called by reflection
        // before any bean is registered.
        expiration.set(mgr, 30L);
        final Method init = ServerBeanForClientBeanMgr.class.getDeclaredMethod("init");
        init.setAccessible(true);
        init.invoke(mgr);

        // A concurrent set, since the parallel stream adds from many threads; any repeated id
        // would leave fewer than 200,000 entries.
        final Set<Long> ids = ConcurrentHashMap.newKeySet();
        IntStream.range(0, 200_000).parallel().forEach(i -> ids.add(mgr.registerBean(i).getId()));
        assertEquals(200_000, ids.size());
    }
}
