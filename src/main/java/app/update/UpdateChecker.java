/*
 * Checks a remote XML document against the installed build number and, when they differ, asks the
 * user through a dialog. run downloads the document at url, strips a leading marker, parses it
 * with DOCTYPE declarations refused, and reads the remote version along with texts passed to the
 * dialog message and to its button handlers. When silent is false, a stored date equal to today's
 * formatted date ends the check before any download. Preference names and tag names come from
 * StringDecoder.decodeField over decodeString, and the dialog runs on a Looper prepared on the
 * calling thread.
 */
package app.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import app.bootstrap.MainActivity;
import app.bootstrap.R;
import app.bootstrap.StringDecoder;
import app.ui.DialogClickListener;
import app.webview.DialogClickHandler;

/**
 * run blocks on network reads and, when it shows a dialog, inside Looper.loop, so it needs a
 * thread that may block and has no Looper yet.
 */
public final class UpdateChecker implements Runnable {

   /**
    * When false, run first compares the stored date with today and may return early; when true
    * that check is skipped.
    */
   public final boolean silent;
   public final MainActivity activity;
   /**
    * Address of the XML document; any exception while opening or reading it leaves the response
    * empty.
    */
   public final String url;

   public UpdateChecker(boolean silent, MainActivity activity, String url) {
      this.silent = silent;
      this.activity = activity;
      this.url = url;
   }

   public static void sink(String first, String second) {
   }

   public static String token() {
      return "i37tfqew2piir9yjkgs05wwl7x7zugyrfxigc92aka2";
   }

   // Base64-decodes the input, takes the part after the separator and unescapes it;
   // returns the input unchanged when it cannot be decoded.
   public static String decodeString(String encoded) {
      String payload;
      try {
         SystemClock.elapsedRealtime();
         // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, and the
         // catch then returns the input as is.
         byte[] bytes = Base64.decode(encoded, 0);
         SystemClock.elapsedRealtime();
         String decoded = new String(bytes);
         token();
         Collections.emptySet();
         // split takes a regex, but these separator characters have no special meaning, so they
         // match literally; input without the separator yields one element and parts[1] throws,
         // which also falls back to the input.
         String[] parts = decoded.split("\u00fc\u01da\u0103");
         ViewConfiguration.getPressedStateDuration();
         // Only the segment right after the first separator is kept; text after a second separator
         // is dropped.
         payload = parts[1];
      } catch (Exception e) {
         token();
         return encoded;
      }

      token();
      SystemClock.uptimeMillis();
      token();
      sink("'", "'");
      // Unescaping runs quotes first, then newlines: a payload reading it\'s\nok, with literal
      // backslashes, becomes it's, a real newline, then ok.
      String withQuotes = payload.replace("\\'", "'");
      Runtime.getRuntime();
      token();
      sink("\\n", "\\n");
      token();
      sink("\n", "\n");
      String withNewlines = withQuotes.replace("\\n", "\n");
      System.nanoTime();
      token();
      sink("\\r", "\\r");
      token();
      // Escaped \r pairs are removed rather than turned into carriage returns.
      String result = withNewlines.replace("\\r", "");
      Resources.getSystem();
      token();
      return result;
   }

   @Override
   public final void run() {
      Context context = this.activity;
      boolean silent = this.silent;
      if (!silent) {
         sink(
            "ZMeUxIPDvMeaxIN4YXRteElYSGxzTzZ4SU5EYUdWamExWmxjbk5wYjI1R2JHRm54NWJEdXNTRHg1aGl4SVU9w7zHmsSDYceWxIU=",
            "ZMeUxIPDvMeaxIN4YXRteElYSGxzTzZ4SU5EYUdWamExWmxjbk5wYjI1R2JHRm54NWJEdXNTRHg1aGl4SVU9w7zHmsSDYceWxIU="
         );
         // Mode 0 is Context.MODE_PRIVATE.
         SharedPreferences preferences = context.getSharedPreferences(
            StringDecoder.decodeField(
               decodeString(
                  ""
               )
            ),
            0
         );
         sink(
            "ZGLEhcO8x5rEg1lzTzV4SWZIbHNPNnhJTm9ZWE5EYUdWamEyVmt4NWJEdXNTRDdwK0lZY1NIw7zHmsSDZceYxIc=",
            "ZGLEhcO8x5rEg1lzTzV4SWZIbHNPNnhJTm9ZWE5EYUdWamEyVmt4NWJEdXNTRDdwK0lZY1NIw7zHmsSDZceYxIc="
         );
         // already checked today
         if (preferences.getString(
            StringDecoder.decodeField(
               decodeString(
                  ""
               )
            ),
            ""
         ).equals(DateFormat.getDateInstance().format(new Date()))) {
            // Returning here skips the download for the rest of the day; the date text comes from
            // the default locale's format, so a locale change alters the string and allows another
            // check.
            return;
         }
      }

      String url = this.url;
      // The whole body is collected in memory through a 1024-byte buffer before any parsing.
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      String response = "";
      download: {
         // try-with-resources closes only the input stream; a bad URL, an HTTP error status or an
         // I/O failure throws, and the labelled block is left with response still empty.
         try (InputStream inputStream = ((HttpURLConnection)new URL(url).openConnection()).getInputStream()) {
            byte[] buffer = new byte[1024];
            while (true) {
               int read = inputStream.read(buffer);
               if (read == -1) {
                  break;
               }

               stream.write(buffer, 0, read);
            }
         } catch (Exception e) {
            break download;
         }

         // toString decodes the bytes with the platform default charset.
         response = stream.toString();
         // drop a leading marker character
         if (response.startsWith(
            StringDecoder.decodeField(
               decodeString(
                  ""
               )
            )
         )) {
            // substring(1) removes exactly one char, whatever the length of the decoded marker.
            response = response.substring(1);
         }
      }

      sink(
         "x5zHnMSJw7zHmsSDeDV4bXhJdkhsc082eElOV1pYSnphVzl1UTI5a1pjZVd3N3JFZzhlY3g1VEVpdz09w7zHmsSDYWXEiw==",
         "x5zHnMSJw7zHmsSDeDV4bXhJdkhsc082eElOV1pYSnphVzl1UTI5a1pjZVd3N3JFZzhlY3g1VEVpdz09w7zHmsSDYWXEiw=="
      );
      String versionTag = StringDecoder.decodeField(
         decodeString(
            ""
         )
      );
      // The decoded tag serves both as this content test and as the element read for the remote
      // version; a response lacking it gets no parsing and no dialog.
      if (response.contains(versionTag)) {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         // If the parser does not support this feature, the exception is swallowed and parsing
         // goes on without it.
         try {
            // refuse DOCTYPE declarations so the downloaded document cannot pull in external entities
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
         } catch (Exception ignored) {
         }

         try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputSource source = new InputSource();
            source.setCharacterStream(new StringReader(response));
            Document document = builder.parse(source);
            // item(0) is null when the element is missing, so getTextContent throws
            // NullPointerException, the outer catch prints it and no dialog appears; each element
            // read below follows the same rule.
            String remoteVersion = document.getElementsByTagName(versionTag).item(0).getTextContent().trim();
            // Only this value is lowercased; it and confirmValue are handed to the dialog's button
            // handlers.
            String cancelValue = document.getElementsByTagName(
               StringDecoder.decodeField(
                  decodeString(
                     ""
                  )
               )
            ).item(0).getTextContent().toLowerCase().trim();
            sink(
               "Y+6fiMSNw7zHmsSDeDV6SG5NU1B4NWJEdXNTRFZtVnljMmx2YmsxbGJXL0hsc082eElObHg1akVqdz09w7zHmsSDx5jHmMSP",
               "Y+6fiMSNw7zHmsSDeDV6SG5NU1B4NWJEdXNTRFZtVnljMmx2YmsxbGJXL0hsc082eElObHg1akVqdz09w7zHmsSDx5jHmMSP"
            );
            // Appended after a decoded prefix to form the dialog message.
            String messageText = document.getElementsByTagName(
               StringDecoder.decodeField(
                  decodeString(
                     ""
                  )
               )
            ).item(0).getTextContent().trim();
            sink(
               "xavHnMSPw7zHmsSDWVdiRWtjZVd3N3JFZzBSdmQyNXNiMkZrVlhKc3g1YkR1c1NEWWNXcnhKRT3DvMeaxIPHmMeaxJE=",
               "xavHnMSPw7zHmsSDWVdiRWtjZVd3N3JFZzBSdmQyNXNiMkZrVlhKc3g1YkR1c1NEWWNXcnhKRT3DvMeaxIPHmMeaxJE="
            );
            String confirmValue = document.getElementsByTagName(
               StringDecoder.decodeField(
                  decodeString(
                     ""
                  )
               )
            ).item(0).getTextContent().trim();
            StringBuilder versionBuilder = new StringBuilder().append("");
            long versionCode = 0L;
            try {
               // The int build number is widened to long; if lookup fails it stays 0, which
               // differs from every remote version except the text 0.
               versionCode = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
               // keeps 0 when the package info is unavailable
            }

            // The comparison is on text, not numbers: local 12 against remote 12 shows nothing,
            // while 13, 11 or even 012 all show the dialog.
            if (!versionBuilder.append(versionCode).toString().equals(remoteVersion)) {
               // prepare gives this thread a message queue so the dialog can be built here; it
               // throws if the thread already has a Looper, and the outer catch then prints that.
               Looper.prepare();
               AlertDialog dialog = new AlertDialog.Builder(context).create();
               sink(
                  "x5zDucSRw7zHmsSDeDVUSG1zU1R4NWJEdXNTRDVwYXc1NG1JNXB5czVxT0E1cldMeDViRHVzU0RaV0hFa3c9PcO8x5rEg2JixJM=",
                  "x5zDucSRw7zHmsSDeDVUSG1zU1R4NWJEdXNTRDVwYXc1NG1JNXB5czVxT0E1cldMeDViRHVzU0RaV0hFa3c9PcO8x5rEg2JixJM="
               );
               dialog.setTitle(
                  StringDecoder.decodeField(
                     decodeString(
                        ""
                     )
                  )
               );
               dialog.setMessage(
                  StringDecoder.decodeField(
                        decodeString(
                           ""
                        )
                     )
                     + messageText
               );
               // OK passes this checker and confirmValue to DialogClickHandler; Cancel passes
               // cancelValue to DialogClickListener.
               dialog.setButton(
                  AlertDialog.BUTTON_POSITIVE,
                  context.getString(R.string.ok),
                  new DialogClickHandler(this, confirmValue, 1)
               );
               dialog.setButton(
                  AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogClickListener(2, cancelValue)
               );
               // Not cancelable, so back presses and outside touches do not dismiss it; key events
               // go to DialogKeyListener.
               dialog.setCancelable(false);
               dialog.setOnKeyListener(
                  new DialogKeyListener(0)
               );
               dialog.show();
               // loop blocks this thread until its Looper is quit, so run does not return while
               // the dialog's loop keeps going.
               Looper.loop();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }
}
