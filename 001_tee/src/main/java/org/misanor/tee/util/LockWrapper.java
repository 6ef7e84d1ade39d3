/*
 * Takes the lock on construction and releases it in close, so try-with-resources holds it for one
 * block.
 */
package org.misanor.tee.util;

import java.util.concurrent.locks.Lock;

public class LockWrapper implements AutoCloseable {

    private final Lock lock;

    public LockWrapper(Lock lock) {
        this.lock = lock;
        lock();
    }

    private void lock() {
        lock.lock();
    }

    @Override
    public void close() {
        lock.unlock();
    }
}
