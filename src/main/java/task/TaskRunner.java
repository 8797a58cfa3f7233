/*
 * Runs one of many small UI, lifecycle, download and barcode-scanning actions, chosen by an
 * integer task type, on a target object that each case casts to the type it expects. The
 * constructors fix the type and target, and run switches on the type. Type 16 hands off to
 * processRequest. That method moves a download request from status 10 to 11 under the request's
 * lock, asks the download service to start it, and records success or failure in the shared task
 * list and connection watcher. decodeText turns encoded text into the strings that
 * StringDecoder.decodeField uses for warnings, error messages and a decoding hint.
 */
package task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.bootstrap.MainActivity;
import app.bootstrap.R;
import app.bootstrap.StringDecoder;
import app.bootstrap.activity.ScanActivity;

import barcode.BinaryBitmap;
import barcode.ChecksumError;
import barcode.FormatError;
import barcode.HintKey;
import barcode.NotFoundException;
import barcode.Result;

import binarizer.LuminanceBinarizer;

import app.browser.AppConfig;
import browser.BaseActivity;

import app.codec.ContextWrapper;

import compat.AnimationScheduler;

import download.ConnectionWatcher;
import download.DownloadCenter;
import download.DownloadRequest;
import download.DownloadService;
import download.PendingLaunch;
import download.RequestBuilder;
import download.ServiceProxy;
import download.TaskRegistry;

import drawable.SwitchingDrawable;

import font.FontRequest;

import image.BitmapSource;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import message.StatusSnapshot;

import net.ConnectionCache;
import net.TaskList;

import reader.QrDecoder;

import scroll.AutoScroller;
import scroll.ListScrollHelper;
import scroll.ScrollState;

import storage.PathUtils;

import app.ui.ClipboardClickListener;
import app.ui.DownloadHandler;
import app.ui.WebViewReloader;

import app.update.AppUtils;

import widget.HoverListView;
import widget.MenuPresenter;

public final class TaskRunner implements Runnable {
    /**
     * Object the task acts on; its runtime type must match the cast in the case selected by
     * taskType, otherwise run throws ClassCastException.
     */
    public final Object target;
    /**
     * Selects the branch in run; 0 to 16 have their own cases and any other value takes the
     * default branch, which casts target to FontRequest.
     */
    public final int taskType;

    public TaskRunner(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    /**
     * Fixes the type at 17, which reaches the default branch of run; the int argument is not
     * stored.
     */
    public TaskRunner(FontRequest request, int ignore) {
        this.taskType = 17;
        this.target = request;
    }

    /**
     * Base64-decodes the input, keeps the part after the separator and unescapes
     * quotes and line breaks; returns the input unchanged if decoding fails.
     */
    public static String decodeText(String str) {
        String bufferString;
        try {
            Runtime.getRuntime();
            // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which the
            // catch below turns into returning the input unchanged.
            byte[] bytes = Base64.decode(str, 0);
            Locale.getDefault();
            String baseResult = new String(bytes);
            getToken();
            SystemClock.uptimeMillis();
            // The separator is a literal three-character sequence; split treats it as a regex, but
            // it contains no special characters.
            String[] splits = baseResult.split("bc\u0113");
            TimeUnit.values();
            // Only the piece between the first and second separator is kept, so "AsepBsepC" yields
            // "B"; with no separator there is no index 1, and the exception sends control to the
            // catch.
            bufferString = splits[1];
        } catch (Exception e) {
            getToken();
            return str;
        }

        Runtime.getRuntime();
        getToken();
        logMessage("\\'", "\\'");
        getToken();
        VelocityTracker.obtain();
        // Unescaping goes in a fixed order: a backslash-quote pair becomes a quote, then a literal
        // backslash-n becomes a newline, then a literal backslash-r is removed. For example, the
        // text it\'s\r\n comes out as it's followed by one newline.
        String value = bufferString.replace("\\'", "'");
        Locale.getDefault();
        getToken();
        logMessage("\\n", "\\n");
        getToken();
        Executors.defaultThreadFactory();
        value = value.replace("\\n", "\n");
        getToken();
        getToken();
        logMessage("", "");
        value = value.replace("\\r", "");
        getToken();

        return value;
    }

    public static void logMessage(String str, String br2) {
    }

    public static String getToken() {
        return "bto342a1v0949myvaxpsh02bhjlpne9yi5";
    }

    /**
     * Starts one queued download. It acts only on a request whose status is 10, and it reports any
     * failure through TaskRegistry.list rather than by throwing.
     */
    private void processRequest() {
        DownloadRequest request = (DownloadRequest) this.target;
        start:
        {
            // This first check is made without the lock, so a request that is already past status
            // 10 is only logged, with its id and status.
            if (request.status != 10) {
                AppConfig.logWarning(request,
                        StringDecoder.decodeField(decodeText("w7plxJNiY8STeDVyRHVzU0Z4NWJEdXNTRFNHbG5hQ0JqYjI1amRYSnlaVzUwSUdOaGRYTmxMQ0IwYUdseklIUmhjMnNnSldRZ2QybHNiQ0J1YjNRZ2MzUmhjblFzSUdKbFkyRjFjMlVnZEdobElHOW1JSE4wWVhSMWN5QnBjMjVjSjNRZ2RHOU1ZWFZ1WTJoUWIyOXNPaUFsWk1lV3c3ckVnMmJIbXNTRmJjxJPun4jun4jElQ==")),
                        request.getId(), request.status);
            } else {
                RequestBuilder key = request.builder;
                // Throws NullPointerException if the builder is missing; this happens before the
                // try block, so the exception leaves run.
                key.getClass();
                ConnectionWatcher watcher = DownloadCenter.instance.getConnectionWatcher();
                try {
                    // If the watcher already reports this key as waiting, nothing further is done.
                    if (!watcher.isWaiting(key)) {
                        Object lock = request.lock;
                        synchronized (lock) {
                            // Re-checks under the request's lock so that only one runner can move
                            // the status from 10 to 11; a second runner that passed the unlocked
                            // check logs and leaves through break start.
                            if (request.status != 10) {
                                logMessage("w7rDucSBYmPEk3g1ekR1c1NIeDViRHVzU0RTR2xuYUNCamIyNWpkWEp5Wlc1MElHTmhkWE5sTENCMGFHbHpJSFJoYzJzZ0pXUWdkMmxzYkNCdWIzUWdjM1JoY25Rc0lIUm9aU0J6ZEdGMGRYTWdZMkZ1WENkMElHRnpjMmxuYmlCMGJ5QjBiMFpwYkdWRWIzZHViRzloWkZObGNuWnBZMlVzSUdKbFkyRjFjMlVnZEdobElITjBZWFIxY3lCcGMyNWNKM1FnZEc5TVlYVnVZMmhRYjI5c09pQWxaTWVXdzdyRWcrNmZpR0xFaHc9PWJjxJPHmGbEgw==",
                                        "w7rDucSBYmPEk3g1ekR1c1NIeDViRHVzU0RTR2xuYUNCamIyNWpkWEp5Wlc1MElHTmhkWE5sTENCMGFHbHpJSFJoYzJzZ0pXUWdkMmxzYkNCdWIzUWdjM1JoY25Rc0lIUm9aU0J6ZEdGMGRYTWdZMkZ1WENkMElHRnpjMmxuYmlCMGJ5QjBiMFpwYkdWRWIzZHViRzloWkZObGNuWnBZMlVzSUdKbFkyRjFjMlVnZEdobElITjBZWFIxY3lCcGMyNWNKM1FnZEc5TVlYVnVZMmhRYjI5c09pQWxaTWVXdzdyRWcrNmZpR0xFaHc9PWJjxJPHmGbEgw==");
                                String warning = StringDecoder.decodeField(decodeText("w7rDucSBYmPEk3g1ekR1c1NIeDViRHVzU0RTR2xuYUNCamIyNWpkWEp5Wlc1MElHTmhkWE5sTENCMGFHbHpJSFJoYzJzZ0pXUWdkMmxzYkNCdWIzUWdjM1JoY25Rc0lIUm9aU0J6ZEdGMGRYTWdZMkZ1WENkMElHRnpjMmxuYmlCMGJ5QjBiMFpwYkdWRWIzZHViRzloWkZObGNuWnBZMlVzSUdKbFkyRjFjMlVnZEdobElITjBZWFIxY3lCcGMyNWNKM1FnZEc5TVlYVnVZMmhRYjI5c09pQWxaTWVXdzdyRWcrNmZpR0xFaHc9PWJjxJPHmGbEgw=="));
                                AppConfig.logWarning(request, warning, request.getId(), request.status);
                                break start;
                            }
                            request.status = 11;
                        }

                        TaskList dispatcher = TaskRegistry.list;
                        // The key joins the shared task list before the service is asked to start
                        // it.
                        dispatcher.add(key);
                        int id = key.getId();
                        String filePath = key.path;
                        boolean pathIsDirectory = key.pathIsDirectory;
                        String fileName = key.fileName;
                        int pathState = PathUtils.state;
                        // Works out the target file for the downloaded check: a directory path is
                        // joined with fileName, a directory without a name gives null, and a null
                        // path gives null.
                        if (filePath != null) {
                            if (pathIsDirectory) {
                                filePath = fileName != null ? PathUtils.join(filePath, fileName) : null;
                            }
                        } else {
                            filePath = null;
                        }

                        // The service is called only when the file is not already recorded as
                        // downloaded.
                        if (!AppConfig.isDownloaded(id, filePath, false, true)) {
                            ContextWrapper serviceProxy = ServiceProxy.instance;
                            String url = key.url;
                            String path = key.path;
                            int startOption = key.startOption;
                            // start reports whether the service accepted the download.
                            boolean started = ((DownloadService) serviceProxy.delegate).start(url, path, pathIsDirectory, startOption);
                            // If the status became -2 while the service call ran, a warning is
                            // logged and a download that did start is paused at once by id.
                            if (request.status == -2) {
                                logMessage("ZGTEg2JjxJNac081eEluSGxzTzZ4SU5JYVdkb0lHTnZibU4xY25KbGJuUWdZMkYxYzJVc0lIUm9hWE1nZEdGemF5QWxaQ0IzYVd4c0lHSmxJSEJoZFhObFpDeGlaV05oZFhObElHOW1JSFJvWlNCemRHRjBkWE1nYVhNZ2NHRjFjMlZrTENCemJ5QjBhR1VnY0dGMWMyVWdZV04wYVc5dUlHMTFjM1FnWW1VZ1lYQndiR2xsWk1lV3c3ckVnMlBEdk1TSmJjxJPDusecxIU=",
                                        "ZGTEg2JjxJNac081eEluSGxzTzZ4SU5JYVdkb0lHTnZibU4xY25KbGJuUWdZMkYxYzJVc0lIUm9hWE1nZEdGemF5QWxaQ0IzYVd4c0lHSmxJSEJoZFhObFpDeGlaV05oZFhObElHOW1JSFJvWlNCemRHRjBkWE1nYVhNZ2NHRjFjMlZrTENCemJ5QjBhR1VnY0dGMWMyVWdZV04wYVc5dUlHMTFjM1FnWW1VZ1lYQndiR2xsWk1lV3c3ckVnMlBEdk1TSmJjxJPDusecxIU=");
                                String pauseWarning = StringDecoder.decodeField(decodeText("ZGTEg2JjxJNac081eEluSGxzTzZ4SU5JYVdkb0lHTnZibU4xY25KbGJuUWdZMkYxYzJVc0lIUm9hWE1nZEdGemF5QWxaQ0IzYVd4c0lHSmxJSEJoZFhObFpDeGlaV05oZFhObElHOW1JSFJvWlNCemRHRjBkWE1nYVhNZ2NHRjFjMlZrTENCemJ5QjBhR1VnY0dGMWMyVWdZV04wYVc5dUlHMTFjM1FnWW1VZ1lYQndiR2xsWk1lV3c3ckVnMlBEdk1TSmJjxJPDusecxIU="));
                                AppConfig.logWarning(request, pauseWarning, request.getId());
                                if (started) {
                                    serviceProxy.pause(request.getId());
                                }
                            } else if (!started) {
                                // On a failed start with the key still not waiting, an error
                                // snapshot is built from a RuntimeException carrying the decoded
                                // message.
                                if (!watcher.isWaiting(key)) {
                                    String errorText = StringDecoder.decodeField(decodeText("7p+IZsSFYmPEk3hhdkhuTVNMeDViRHVzU0RUMk5qZFhJZ1ZXNXJibTkzYmlCRmNuSnZjaXdnZDJobGJpQnlaWEYxWlhOMElIUnZJSE4wWVhKMElHMWhlV0psSUhOdmJXVWdjSEp2WW14bGJTQnBiaUJpYVc1a1pYSXNJRzFoZVdKbElIUm9aU0J3Y205alpYTnpJSGRoY3lCcmFXeHNaV1FnYVc0Z2RXNWxlSEJsWTNSbFpDN0hsc082eElObHg1VEVpdz09YmPEk8eUw7rEhw=="));
                                    StatusSnapshot snapshot = request.createErrorSnapshot(new RuntimeException(errorText));
                                    ArrayList tasks = dispatcher.tasks;
                                    // The key is marked started and re-added when the list lacks
                                    // it, so that the remove below finds an entry to complete with
                                    // the error snapshot.
                                    if (tasks.isEmpty() || !tasks.contains(key)) {
                                        watcher.markStarted(key);
                                        dispatcher.add(key);
                                    }
                                    dispatcher.remove(key, snapshot);
                                }
                            } else {
                                // A successful start only marks the key started in the watcher;
                                // the key stays in the task list.
                                watcher.markStarted(key);
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any Throwable from the steps above, including one thrown by the service,
                    // removes the key from the task list with an error snapshot built from it.
                    e.printStackTrace();
                    TaskRegistry.list.remove(key, request.createErrorSnapshot(e));
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // For type 16, the runner also equals the DownloadRequest it wraps, so a collection lookup
        // using the request object itself matches this runner; every other type uses identity.
        switch (this.taskType) {
            case 16:
                if (super.equals(o)) {
                    return true;
                }
                return o == ((DownloadRequest) this.target);
            default:
                return super.equals(o);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Stays null unless case 14 decodes a code from the image.
        Result result = null;
        switch (this.taskType) {
            case 0:
                // ptr's own public completion call: it keeps the header up for its minimum time.
                ((PtrFrameLayout) this.target).refreshComplete();
                return;
            case 1:
                // One animation frame of auto-scrolling; while animating stays true, the runner
                // reposts itself for the next frame.
                AutoScroller autoScroller = (AutoScroller) this.target;
                if (autoScroller.animating) {
                    boolean needsReset = autoScroller.needsReset;
                    ScrollState scrollState = autoScroller.scroller;
                    // Restarts the ramp: start and last time become now, stopTime -1 means no stop
                    // has been requested, and stopValue is set to 0.5.
                    if (needsReset) {
                        autoScroller.needsReset = false;
                        long startTime = scrollState.startTime = AnimationUtils.currentAnimationTimeMillis();
                        scrollState.stopTime = -1L;
                        scrollState.lastTime = startTime;
                        scrollState.stopValue = 0.5f;
                    }
                    // Stops once the ramp-down time after a requested stop has fully passed, or
                    // once shouldAnimate returns false; the runner is then not reposted.
                    if (scrollState.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scrollState.stopTime + scrollState.rampDownDuration || !autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                    } else {
                        boolean needsCancel = autoScroller.needsCancel;
                        View targetView = autoScroller.targetView;
                        // A single synthetic ACTION_CANCEL is sent to the target view so that it
                        // drops its current touch gesture; the event is recycled right after.
                        if (needsCancel) {
                            autoScroller.needsCancel = false;
                            long currentTimeMillis = SystemClock.uptimeMillis();
                            MotionEvent cancel = MotionEvent.obtain(currentTimeMillis, currentTimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            targetView.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                        // A lastTime of zero means the ramp was never started, which is treated as
                        // an error and thrown.
                        if (scrollState.lastTime == 0L) {
                            logMessage("ZGbEi2JjxJNZZTZmaU1TUng1YkR1c1NEUTJGdWJtOTBJR052YlhCMWRHVWdjMk55YjJ4c0lHUmxiSFJoSUdKbFptOXlaU0JqWVd4c2FXNW5JSE4wWVhKMEtDbkhsc082eElQRHZNZWF4SkU9YmPEk2bHlMSN",
                                    "ZGbEi2JjxJNZZTZmaU1TUng1YkR1c1NEUTJGdWJtOTBJR052YlhCMWRHVWdjMk55YjJ4c0lHUmxiSFJoSUdKbFptOXlaU0JqWVd4c2FXNW5JSE4wWVhKMEtDbkhsc082eElQRHZNZWF4SkU9YmPEk2bHlMSN");
                            String message = StringDecoder.decodeField(decodeText("ZGbEi2JjxJNZZTZmaU1TUng1YkR1c1NEUTJGdWJtOTBJR052YlhCMWRHVWdjMk55YjJ4c0lHUmxiSFJoSUdKbFptOXlaU0JqWVd4c2FXNW5JSE4wWVhKMEtDbkhsc082eElQRHZNZWF4SkU9YmPEk2bHlMSN"));
                            throw new RuntimeException(message);
                        }
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float value = scrollState.getValueAt(currentAnimationTimeMillis);
                        long elapsed = currentAnimationTimeMillis - scrollState.lastTime;
                        scrollState.lastTime = currentAnimationTimeMillis;
                        // The factor 4v(1−v) is 0 at v = 0 and at v = 1 and peaks at 1 when v =
                        // 0.5. For example, with 16 ms elapsed, v = 0.25 and velocity 2, the delta
                        // is 16 × 0.75 × 2 = 24; the int cast truncates toward zero.
                        int scrollDelta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * scrollState.velocity);
                        ListScrollHelper.scrollBy(autoScroller.scrollTarget, scrollDelta);
                        // Schedules this same runner for the next animation frame, which continues
                        // the loop.
                        AnimationScheduler.postOnAnimation(targetView, this);
                    }
                }
                return;
            case 2:
                // Runs the cleanup repeatedly, waiting the returned delay in between.
                while (true) {
                    ConnectionCache cache = (ConnectionCache) this.target;
                    long nanos = cache.cleanup(System.nanoTime());
                    // A result of -1 ends the loop and the task, and 0 runs the cleanup again at
                    // once; only positive delays wait.
                    if (nanos == -1) {
                        return;
                    }
                    if (nanos > 0) {
                        // The delay is split for Object.wait: 2,500,000 ns becomes 2 ms plus
                        // 500,000 ns.
                        long millis = nanos / 1000000;
                        long remainder = nanos - 1000000 * millis;
                        // wait requires the cache's monitor. A notify on the cache or an interrupt
                        // wakes the loop early, and the interrupt is swallowed, so the loop goes
                        // on running.
                        synchronized (cache) {
                            try {
                                cache.wait(millis, (int) remainder);
                            } catch (InterruptedException unused) {
                            }
                        }
                    }
                }
            case 3:
                try {
                    ((BaseActivity) this.target).onBackPressed();
                } catch (IllegalStateException e) {
                    // Only an IllegalStateException whose message equals one specific decoded text
                    // is swallowed; any other message is rethrown.
                    String message = e.getMessage();
                    logMessage("x5ZlxIliY8STN3ArSVpNU1B4NWJEdXNTRFEyRnVJRzV2ZENCd1pYSm1iM0p0SUhSb2FYTWdZV04wYVc5dUlHRm1kR1Z5SUc5dVUyRjJaVWx1YzNSaGJtTmxVM1JoZEdYSGxzTzZ4SVB1bjRqRHVjU1BiY8STxavDvMSL",
                            "x5ZlxIliY8STN3ArSVpNU1B4NWJEdXNTRFEyRnVJRzV2ZENCd1pYSm1iM0p0SUhSb2FYTWdZV04wYVc5dUlHRm1kR1Z5SUc5dVUyRjJaVWx1YzNSaGJtTmxVM1JoZEdYSGxzTzZ4SVB1bjRqRHVjU1BiY8STxavDvMSL");
                    if (!TextUtils.equals(message, StringDecoder.decodeField(decodeText("x5ZlxIliY8STN3ArSVpNU1B4NWJEdXNTRFEyRnVJRzV2ZENCd1pYSm1iM0p0SUhSb2FYTWdZV04wYVc5dUlHRm1kR1Z5SUc5dVUyRjJaVWx1YzNSaGJtTmxVM1JoZEdYSGxzTzZ4SVB1bjRqRHVjU1BiY8STxavDvMSL")))) {
                        throw e;
                    }
                }
                return;
            case 4:
                ((androidx.fragment.app.FragmentManager) this.target).execPendingActions(true);
                return;
            case 5:
                // Sends pause and stop for the whole process once no activity is resumed or
                // started.
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) this.target;
                int resumedCount = owner.mResumedCounter;
                LifecycleRegistry registry = owner.mRegistry;
                // ON_PAUSE goes out only when no activity is resumed; mPauseSent records that it
                // was sent.
                if (resumedCount == 0) {
                    owner.mPauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP needs both no started activity and a pause already sent, so a stop is
                // never sent before its pause.
                if (owner.mStartedCounter == 0 && owner.mPauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.mStopSent = true;
                }
                return;
            case 6:
                SwitchingDrawable switchingDrawable = (SwitchingDrawable) this.target;
                // Advances the drawable's switch animation, then asks it to redraw.
                switchingDrawable.animate(true);
                switchingDrawable.invalidateSelf();
                return;
            case 7:
                ((ClipboardClickListener) ((ContextWrapper) this.target).delegate).activity.bottomBar.setVisibility(View.GONE);
                return;
            case 8:
                ((WebViewReloader) this.target).layout.refreshComplete();
                return;
            case 9:
                ((WebViewReloader) this.target).layout.refreshComplete();
                return;
            case 10:
                // The target is the other TaskRunner class from app.codec; its target wraps a
                // MainActivity, whose host context shows the download toast.
                Context context = ((MainActivity) ((ContextWrapper) ((app.codec.TaskRunner) this.target).target).delegate).host;
                AppUtils.showToast(context, context.getString(R.string.download_toast));
                return;
            case 11:
                // Same toast as case 10, with the context reached through the DownloadHandler's
                // host chain.
                Context context2 = ((DownloadHandler) ((app.codec.TaskRunner) this.target).target).host.host;
                AppUtils.showToast(context2, context2.getString(R.string.download_toast));
                return;
            case 12:
                HoverListView listView = (HoverListView) this.target;
                // Clears the stored hover task before the drawable state is refreshed.
                listView.resolveHoverTask = null;
                listView.drawableStateChanged();
                return;
            case 13:
                // Does nothing when the toolbar has no menu view or the menu view has no
                // presenter.
                ActionMenuView actionMenuView = ((Toolbar) this.target).mMenuView;
                if (actionMenuView != null) {
                    MenuPresenter presenter = actionMenuView.mPresenter;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                    }
                }
                return;
            case 14:
                // Reads a code from the image file at imagePath and posts the outcome to the
                // activity's handler.
                ScanActivity scanActivity = (ScanActivity) this.target;
                String str = scanActivity.imagePath;
                if (!TextUtils.isEmpty(str)) {
                    Hashtable hashtable = new Hashtable<>();
                    HintKey hintKey = HintKey.CHARACTER_SET;
                    // Character-set hint passed to the decoder; its value comes from the decoded
                    // field.
                    hashtable.put(hintKey, StringDecoder.decodeField(decodeText("ZGLEh2JjxJN4YXRseEkzSGxzTzZ4SU5WVkVZNHg1YkR1c1NEdzdsa3hJMD1iY8STw7xlxIk=")));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode only fills in the image's dimensions without allocating
                    // pixels, so the sample size can be chosen before the real decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(str, options);
                    options.inJustDecodeBounds = false;
                    // The sample size is the height divided by 200, truncated: a height of 1000
                    // gives 5, and a height of 150 gives 0, which is raised to 1. The decoded
                    // image is therefore about 200 pixels tall or more.
                    int sampleSize = (int) (options.outHeight / 200.0f);
                    options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
                    Bitmap bitmap = BitmapFactory.decodeFile(str, options);
                    // The pipeline runs from bitmap to luminance source to binarizer to the binary
                    // image that the decoder reads.
                    BinaryBitmap bitImage = new BinaryBitmap(new LuminanceBinarizer(new BitmapSource(bitmap)));
                    QrDecoder decoder = new QrDecoder();
                    try {
                        // Not-found, checksum and format failures are printed and leave result
                        // null.
                        result = decoder.decode(bitImage, hashtable);
                    } catch (NotFoundException notFound) {
                        notFound.printStackTrace();
                    } catch (ChecksumError checksumError) {
                        checksumError.printStackTrace();
                    } catch (FormatError formatError) {
                        formatError.printStackTrace();
                    }
                }
                // Message 101 carries the decoded text, and 102 signals failure, which includes an
                // empty image path; the handler receives the message on its own thread.
                if (result != null) {
                    Message obtainMessage = new Message();
                    obtainMessage.what = 101;
                    obtainMessage.obj = result.text;
                    scanActivity.handler.sendMessage(obtainMessage);
                } else {
                    Message obtainMessage2 = new Message();
                    obtainMessage2.what = 102;
                    scanActivity.handler.sendMessage(obtainMessage2);
                }
                return;
            case 15:
                ((PendingLaunch) this.target).launch();
                return;
            case 16:
                // Type 16: the queued DownloadRequest is started by processRequest.
                processRequest();
                return;
            default:
                Object payload = ((FontRequest) this.target).payload;
                return;
        }
    }
}
