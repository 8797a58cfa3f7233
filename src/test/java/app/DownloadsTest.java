/*
 * Tests downloads and updates end to end: the download prompt from both web views, how the prompt
 * shortens file names, saving data URLs through the x5 JavaScript bridge, the update check against
 * a local HTTP server, and the update dialog's listeners. Most tests launch MainActivity, trigger
 * the path on a handler or listener directly, then read the latest dialog and toast.
 */
package app;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import app.bootstrap.MainActivity;
import app.bootstrap.R;
import app.ui.DialogClickListener;
import app.ui.DownloadHandler;
import app.ui.DownloadTask;
import app.update.DialogKeyListener;
import app.update.ScreenMetrics;
import app.update.UpdateChecker;
import app.update.UpdateClickListener;
import app.webview.DialogClickHandler;
import app.webview.X5JsBridge;

public class DownloadsTest extends AppTestBase {
    private static final String FILE_URL = "http://localhost:8080/files/report.pdf";

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Prompts may be posted from another thread, so this waits until a dialog shows instead of
     * reading it at once.
     */
    private static Dialog awaitPrompt() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null);
        return latestDialog();
    }

    @Test
    public void platformDownloadPromptsCopiesTheUrlAndShowsTheBarForAWhile() throws Exception {
        MainActivity main = launch();
        // Called directly on a DownloadHandler; the prompt's message must carry report.pdf, the
        // last part of the URL's path.
        new DownloadHandler(main).onDownloadStart(FILE_URL, "agent", "", "application/pdf", 10L);
        Dialog prompt = awaitPrompt();
        assertTrue(ShadowToast.showedToast(main.getString(R.string.download_toast)));
        assertEquals(main.getString(R.string.download_prompt, "report.pdf"), message(prompt));

        // The positive button closes the prompt, copies the URL and shows the bottom bar.
        press(prompt, android.R.id.button1);
        assertFalse(prompt.isShowing());
        assertEquals(VISIBLE, main.bottomBar.getVisibility());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(FILE_URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        main.openButton.performClick();
        assertEquals(FILE_URL, shadowOf(main).getNextStartedActivity().getDataString());
        // After 6000 ms of looper time the bar is hidden again.
        idleFor(6000);
        assertEquals(GONE, main.bottomBar.getVisibility());
    }

    @Test
    public void x5DownloadPromptsTooAndCancelCloses() throws Exception {
        MainActivity main = launch();
        // The x5 web view runs on a platform WebView here, so its download listener is taken from
        // that view's shadow.
        shadowOf((WebView) main.x5WebView.getView()).getDownloadListener()
                .onDownloadStart(FILE_URL, "agent", "", "application/pdf", 10L);
        Dialog prompt = awaitPrompt();
        assertTrue(ShadowToast.showedToast(main.getString(R.string.download_toast)));
        // The negative button only closes the prompt; the bar stays hidden.
        press(prompt, android.R.id.button2);
        assertFalse(prompt.isShowing());
        assertEquals(GONE, main.bottomBar.getVisibility());
    }

    @Test
    public void promptShortensTheFileName() throws Exception {
        MainActivity main = launch();
        // The query is cut away: .../dl/setup.apk?v=2 shows as setup.apk.
        new DownloadTask(main, main, "http://localhost:8080/dl/setup.apk?v=2").run();
        assertEquals(main.getString(R.string.download_prompt, "setup.apk"), message(latestDialog()));

        String query = "http://localhost:8080/get?file=a.zip&x=1";
        // When the name sits in the query, the expected text is the URL's MD5 in hex (32
        // characters) plus the found ending .zip, 36 in all. The prompt shows the last 30 of
        // those.
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(query.getBytes())) {
            md5.append(String.format("%02x", b));
        }
        new DownloadTask(main, main, query).run();
        String hashed = md5 + ".zip";
        assertEquals(main.getString(R.string.download_prompt, hashed.substring(hashed.length() - 30)), message(latestDialog()));

        String cached = "http://localhost:8080/cached";
        // A cached display name wins over the URL. This 47-character name shows as .. followed by
        // its last 40 characters.
        ScreenMetrics.cache.put(cached, "a-very-long-name-that-goes-on-and-on-and-on.pdf");
        new DownloadTask(main, main, cached).run();
        assertEquals(main.getString(R.string.download_prompt, "..long-name-that-goes-on-and-on-and-on.pdf"), message(latestDialog()));
    }

    @Test
    public void jsDownSavesTheDataUrlUnderItsTypeAndOffersToOpenIt() throws Exception {
        MainActivity main = launch();
        X5JsBridge bridge = (X5JsBridge) shadowOf((WebView) main.x5WebView.getView()).getJavascriptInterface("");
        // The bytes travel base64-encoded in a data URL and must come back unchanged from the
        // saved file.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R'};
        bridge.down("data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP), "pic.png");
        idle();
        // The toast is the saved_to text followed by the saved path, so cutting off the prefix
        // yields the file.
        String prefix = main.getString(R.string.saved_to, "");
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith(prefix));
        File saved = new File(toast.substring(prefix.length()));
        try {
            assertArrayEquals(png, Files.readAllBytes(saved.toPath()));
            assertTrue(saved.getName().contains(".png"));
            assertEquals(main.getString(R.string.open_file), message(latestDialog()));
        } finally {
            // The saved file is removed even when an assertion fails.
            saved.delete();
        }
    }

    @Test
    public void jsDownRefusesNamesWithoutDotOrOutsideTheFolder() {
        MainActivity main = launch();
        X5JsBridge bridge = (X5JsBridge) shadowOf((WebView) main.x5WebView.getView()).getJavascriptInterface("");
        String data = "data:text/plain;base64," + Base64.encodeToString("hi".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // A name with no dot and one that climbs out of the folder are both refused, leaving no
        // file and no dialog.
        bridge.down(data, "noext");
        bridge.down(data, "../escape.txt");
        idle();
        assertFalse(new File("noext").exists());
        assertFalse(new File("../escape.txt").exists());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateCheckFetchesTheFileAtStartAndSkipsWhenCheckedToday() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back to build the URL; the
        // handler counts requests.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/update.xml", exchange -> {
            requests.incrementAndGet();
            byte[] body = "<?xml version=\"1.0\"?><update><version>2</version></update>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/update.xml";
            app.browser.AppConfig.updateUrl = url;
            MainActivity main = launch();
            // Launching checks for updates by itself, so one request arrives at start.
            await(() -> requests.get() == 1);
            assertEquals(1, requests.get());

            // A forced check fetches again even on the same day; with this served version no
            // dialog appears.
            new UpdateChecker(true, main, url).run();
            assertEquals(2, requests.get());
            assertNull(ShadowDialog.getLatestDialog());

            // Once today's date is stored in the preferences, an unforced check sends no request.
            main.getSharedPreferences("", 0).edit().putString("", DateFormat.getDateInstance().format(new Date())).commit();
            new UpdateChecker(false, main, url).run();
            assertEquals(2, requests.get());
        } finally {
            // Stopped in finally so the port is freed even when the test fails.
            server.stop(0);
        }
    }

    @Test
    public void updateDialogButtonsOpenTheUrlKeepTheDialogOnBackAndExitOnlyOnTheirValue() {
        MainActivity main = launch();
        String url = "http://localhost:8080/app.apk";
        DialogInterface dialog = new Dialog(main);
        // DialogClickHandler with type 1 starts an activity on the URL.
        new DialogClickHandler(new UpdateChecker(true, main, url), url, 1).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(url, shadowOf(main).getNextStartedActivity().getDataString());
        // Nothing is asserted here; the test carries on only if a value other than the exit value
        // leaves the app running.
        new DialogClickListener(2, "not the exit value").onClick(dialog, DialogInterface.BUTTON_NEGATIVE);

        DialogKeyListener keys = new DialogKeyListener(0);
        // Back is consumed and other keys are not, so Back cannot close the dialog.
        assertTrue(keys.onKey(dialog, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(keys.onKey(dialog, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));

        // The update dialog's positive button opens a second dialog offering the file, with the
        // URL as its message.
        new UpdateClickListener(main, url, "app.apk").onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        Dialog offer = latestDialog();
        assertEquals(url, message(offer));
        press(offer, android.R.id.button1);
        // DialogClickHandler type 2 opens it; its intent action is a hidden string.
        assertEquals(url, shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(offer.isShowing());
    }
}
