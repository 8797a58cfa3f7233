package app.codec;

import com.tencent.smtt.sdk.DownloadListener;

import app.update.AppUtils;
import download.DownloadService;

/**
 * Holds a delegate for the part that hands it on: kind 17 is the x5 web view's download listener
 * (delegate the MainActivity); the download service proxy holds the DownloadService.
 */
public final class ContextWrapper implements DownloadListener {
    public final int kind;
    public final Object delegate;

    public ContextWrapper(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimeType, long contentLength) {
        // TaskRunner type 3 reads the MainActivity from delegate; only the URL is passed on, the
        // other arguments are dropped.
        AppUtils.getHelper().execute(new TaskRunner(this, 3, url));
    }

    /**
     * Only for a wrapper whose delegate is a DownloadService, or the cast throws.
     */
    public void pause(int id) {
        ((DownloadService) delegate).pause(id);
    }
}
