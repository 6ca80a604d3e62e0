/*
 * Object pool of at most 12 idle instances whose acquire and release are serialized on one lock,
 * so threads can share it.
 */
package util;

import androidx.core.util.Pools;

public final class SynchronizedPool<T> extends Pools.SimplePool<T> {
    public final Object lock = new Object();

    public SynchronizedPool() {
        // Capacity 12: once 12 instances are held, release returns false and the instance is not
        // kept.
        super(12);
    }

    @Override
    public final T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public final boolean release(T instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
