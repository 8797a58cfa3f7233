// Stand-in for the download library's watcher of requests waiting for the service to connect.
package download;

import java.util.HashSet;
import java.util.Set;

public final class ConnectionWatcher {
    public final Set<RequestBuilder> waiting = new HashSet<>();
    public final Set<RequestBuilder> started = new HashSet<>();

    public synchronized boolean isWaiting(RequestBuilder request) {
        return waiting.contains(request);
    }

    public synchronized void markStarted(RequestBuilder request) {
        waiting.remove(request);
        started.add(request);
    }
}
