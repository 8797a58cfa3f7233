// Stand-in for the HTTP library's connection pool: idle connections expire after the keep-alive time.
package net;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ConnectionCache {
    public final long keepAliveNanos;
    /** When each idle connection became idle, in System.nanoTime() units. */
    public final Map<Object, Long> idleSince = new HashMap<>();

    public ConnectionCache(long keepAliveNanos) {
        this.keepAliveNanos = keepAliveNanos;
    }

    /**
     * Drops the connections idle for the keep-alive time; returns -1 when none is left, else the
     * nanoseconds until the next one expires.
     */
    public synchronized long cleanup(long now) {
        long next = Long.MAX_VALUE;
        for (Iterator<Long> it = idleSince.values().iterator(); it.hasNext(); ) {
            long left = keepAliveNanos - (now - it.next());
            if (left <= 0) {
                it.remove();
            } else {
                next = Math.min(next, left);
            }
        }
        return idleSince.isEmpty() ? -1 : next;
    }
}
