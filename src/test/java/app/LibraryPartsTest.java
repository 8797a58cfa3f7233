/*
 * Unit tests for library pieces that the app runs through TaskRunner, each picked by a mode
 * number: auto-scrolling, connection cleanup, process lifecycle events and pending downloads. They
 * also cover SearchView's button state, a producer-consumer task posted to a handler, and TabKey
 * equality. Each test builds its object directly, sets the fields under test and calls run.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.async.ValueConsumer;
import app.codec.PageConfig;
import app.codec.TabKey;
import app.ui.DownloadTask;
import download.DownloadCenter;
import download.DownloadRequest;
import download.DownloadService;
import download.RequestBuilder;
import download.ServiceProxy;
import download.TaskRegistry;
import net.ConnectionCache;
import scroll.AutoScroller;
import task.TaskRunner;

public class LibraryPartsTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Lays out 200 rows in a 320 by 470 list, so the content is taller than the list and it can
     * scroll.
     */
    private ListView longList() {
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                Collections.nCopies(200, "row")));
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        return list;
    }

    @Test
    public void autoScrollRestartsTheRampCancelsTheTouchOnceAndStopsWhenTheListCannotMove() {
        List<Integer> touches = new ArrayList<>();
        // Records every touch action the scroller sends to the target.
        View target = new View(context) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                touches.add(event.getAction());
                return true;
            }
        };
        AutoScroller scroller = new AutoScroller(target, longList());
        scroller.animating = true;
        scroller.needsReset = true;
        scroller.needsCancel = true;
        scroller.scroller.velocity = 1f;
        // Mode 1 runs one auto-scroll step. It clears needsReset, sets the ramp's stopTime to -1,
        // sends one ACTION_CANCEL and keeps animating.
        new TaskRunner(1, scroller).run();
        assertFalse(scroller.needsReset);
        assertEquals(-1L, scroller.scroller.stopTime);
        assertEquals(Collections.singletonList(MotionEvent.ACTION_CANCEL), touches);
        assertTrue(scroller.animating);

        scroller.scroller.velocity = -1f;
        // Scrolling up from the top cannot move the list, so the step stops animating, and no
        // second cancel is sent.
        new TaskRunner(1, scroller).run();
        assertFalse(scroller.animating);
        assertEquals(1, touches.size());

        AutoScroller unstarted = new AutoScroller(target, longList());
        unstarted.animating = true;
        unstarted.scroller.velocity = 1f;
        // A scroller whose ramp was never reset makes the step throw.
        assertThrows(RuntimeException.class, () -> new TaskRunner(1, unstarted).run());
    }

    @Test
    public void connectionCleanupWaitsUntilTheLastConnectionExpires() {
        // The argument is 50,000,000 ns, or 50 ms, which matches the elapsed-time check below.
        ConnectionCache cache = new ConnectionCache(50_000_000L);
        cache.idleSince.put("connection", System.nanoTime());
        long start = System.nanoTime();
        // Mode 2 blocks until the only idle connection has been idle for 50 ms, then removes it.
        new TaskRunner(2, cache).run();
        assertTrue(System.nanoTime() - start >= 50_000_000L);
        assertTrue(cache.idleSince.isEmpty());
    }

    @Test
    public void processLifecycleSendsPauseBeforeStopAndStopOnlyAfterPause() {
        ProcessLifecycleOwner idle = new ProcessLifecycleOwner();
        // On a fresh owner, mode 5 sends ON_PAUSE and then ON_STOP, and marks the stop as sent.
        new TaskRunner(5, idle).run();
        assertEquals(Arrays.asList(Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP), idle.mRegistry.events);
        assertTrue(idle.mStopSent);

        ProcessLifecycleOwner started = new ProcessLifecycleOwner();
        // With one started activity ON_STOP is held back, and only the pause goes out.
        started.mStartedCounter = 1;
        started.mStopSent = false;
        new TaskRunner(5, started).run();
        assertEquals(Collections.singletonList(Lifecycle.Event.ON_PAUSE), started.mRegistry.events);
        assertFalse(started.mStopSent);

        ProcessLifecycleOwner resumed = new ProcessLifecycleOwner();
        // With one resumed activity both events are held back.
        resumed.mResumedCounter = 1;
        resumed.mPauseSent = false;
        new TaskRunner(5, resumed).run();
        assertTrue(resumed.mRegistry.events.isEmpty());
    }

    @Test
    public void pendingDownloadStartsOnceAndOtherwiseIsLeftAlone() throws Exception {
        File folder = Files.createTempDirectory("downloads").toFile();
        DownloadService service = (DownloadService) ServiceProxy.instance.delegate;
        RequestBuilder key = new RequestBuilder("http://localhost:1/file.bin", folder.getPath(), true, "file.bin", 0);
        DownloadRequest request = new DownloadRequest(key);
        // Mode 16 starts a pending request: status becomes 11, the key is registered in the task
        // list and the connection watcher, and the service runs it.
        new TaskRunner(16, request).run();
        assertEquals(11, request.status);
        assertTrue(TaskRegistry.list.tasks.contains(key));
        assertTrue(DownloadCenter.instance.getConnectionWatcher().started.contains(key));
        assertTrue(service.running.containsKey(key.getId()));

        service.running.clear();
        // Running again does not hand an already started request to the service a second time.
        new TaskRunner(16, request).run();
        assertEquals(11, request.status);
        assertTrue(service.running.isEmpty());

        RequestBuilder waiting = new RequestBuilder("http://localhost:1/other.bin", folder.getPath(), true, "other.bin", 0);
        DownloadCenter.instance.getConnectionWatcher().waiting.add(waiting);
        DownloadRequest queued = new DownloadRequest(waiting);
        // A key already waiting in the watcher leaves the request at status 10.
        new TaskRunner(16, queued).run();
        assertEquals(10, queued.status);

        File there = new File(folder, "there.bin");
        Files.write(there.toPath(), new byte[]{1});
        RequestBuilder done = new RequestBuilder("http://localhost:1/there.bin", folder.getPath(), true, "there.bin", 0);
        // A file already in the folder means the download is not started.
        new TaskRunner(16, new DownloadRequest(done)).run();
        assertFalse(service.running.containsKey(done.getId()));
    }

    @Test
    public void searchViewShowsItsButtonsAsTheQueryChangesAndPassesFocusOn() {
        SearchView search = new SearchView(context);
        search.mVoiceButtonEnabled = true;
        // Typing copies the text into mUserQuery and swaps the voice button for the go and close
        // buttons.
        search.mSearchSrcTextView.setText("query");
        assertEquals("query", search.mUserQuery.toString());
        assertEquals(View.VISIBLE, search.mGoButton.getVisibility());
        assertEquals(View.GONE, search.mVoiceButton.getVisibility());
        assertEquals(View.VISIBLE, search.closeButton.getVisibility());

        // Clearing the text brings back the voice button in place of go and close.
        search.mSearchSrcTextView.setText("");
        assertEquals(View.GONE, search.mGoButton.getVisibility());
        assertEquals(View.VISIBLE, search.mVoiceButton.getVisibility());
        assertEquals(View.GONE, search.closeButton.getVisibility());
        assertEquals(View.VISIBLE, search.submitArea.getVisibility());

        Object[] seen = new Object[2];
        search.mOnQueryTextFocusChangeListener = (view, focused) -> {
            seen[0] = view;
            seen[1] = focused;
        };
        // The field's focus change is passed on with the SearchView itself as the view.
        search.mSearchSrcTextView.getOnFocusChangeListener().onFocusChange(search.mSearchSrcTextView, true);
        assertArrayEquals(new Object[]{search, true}, seen);
    }

    @Test
    public void producedValueReachesTheConsumerOnTheHandlerEvenWhenTheProducerFails() {
        Object[] got = {"unset", "unset"};
        DownloadTask task = new DownloadTask();
        task.host = new Handler(Looper.getMainLooper());
        task.activity = (app.async.ValueProducer) () -> "value";
        task.url = (ValueConsumer) value -> got[0] = value;
        // run delivers through the handler, so the consumer sees nothing until the looper is
        // idled.
        task.run();
        assertEquals("unset", got[0]);
        idle();
        assertEquals("value", got[0]);

        task.activity = (app.async.ValueProducer) () -> {
            throw new IllegalStateException();
        };
        task.url = (ValueConsumer) value -> got[1] = value;
        // A producer that throws still reaches the consumer, with null.
        task.run();
        idle();
        assertNull(got[1]);
    }

    @Test
    public void tabKeysAreEqualForTheSamePageAndConfig() {
        app.bootstrap.MainActivity page = launch();
        PageConfig config = new PageConfig("home");
        TabKey key = new TabKey(page, config);
        // The same page and the same config instance give equal keys and equal hash codes.
        assertEquals(key, new TabKey(page, config));
        assertEquals(key.hashCode(), new TabKey(page, config).hashCode());
        // A second PageConfig built from the same text makes a different key.
        assertNotEquals(key, new TabKey(page, new PageConfig("home")));
    }
}
