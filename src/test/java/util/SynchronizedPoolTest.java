/*
 * Checks that SynchronizedPool returns an item only once it has been released: acquire gives null
 * on an empty pool, gives back the same instance after release, then gives null again.
 */
package util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SynchronizedPoolTest {

    @Test
    public void handsBackWhatWasReleased() {
        SynchronizedPool<Object> pool = new SynchronizedPool<>();
        Object item = new Object();
        assertNull(pool.acquire());
        pool.release(item);
        assertSame(item, pool.acquire());
        assertNull(pool.acquire());
    }
}
