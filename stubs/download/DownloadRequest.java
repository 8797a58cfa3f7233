// Stand-in for the download library's task: its request, its status (10 pending, 11 started, -2 paused) and lock.
package download;

import message.StatusSnapshot;

public final class DownloadRequest {
    public final RequestBuilder builder;
    public final Object lock = new Object();
    public volatile int status = 10;

    public DownloadRequest(RequestBuilder builder) {
        this.builder = builder;
    }

    public int getId() {
        return builder.getId();
    }

    public StatusSnapshot createErrorSnapshot(Throwable error) {
        return new StatusSnapshot(getId(), -1, error);
    }
}
