/*
 * Hands out increasing ids from a process-wide atomic counter, so concurrent callers never receive
 * the same id.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Numbers the ad chains of this process, from 1. */
public class ChainIdGenerator {
    private static final AtomicInteger lastId = new AtomicInteger();

    public static int nextId() {
        return lastId.incrementAndGet();
    }
}
