/*
 * Dialog button listener that, whichever button or dialog fires it, calls
 * AppUtils.showDeviceIdDialog with the host activity, download URL and file name fixed at
 * construction. decodeString is a local Base64-and-separator decoder with its own separator.
 */
package app.update;

import android.content.DialogInterface;
import android.os.Looper;
import android.util.Base64;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.bootstrap.MainActivity;

public final class UpdateClickListener implements DialogInterface.OnClickListener {

   public final MainActivity host;
   public final String downloadUrl;
   public final String fileName;

   public UpdateClickListener(MainActivity host, String downloadUrl, String fileName) {
      this.host = host;
      this.downloadUrl = downloadUrl;
      this.fileName = fileName;
   }

   public static void sink(String first, String second) {
   }

   public static String token() {
      return "bv6wa0e8wuvh9h";
   }

   // Base64-decodes the input, takes the part after the separator and unescapes it;
   // returns the input unchanged when it cannot be decoded.
   public static String decodeString(String encoded) {
      String payload;
      try {
         Thread.currentThread();
         byte[] bytes = Base64.decode(encoded, 0);
         Calendar.getInstance();
         String decoded = new String(bytes);
         token();
         sink("\u00f9e\u0101", "\u00f9e\u0101");
         // Input lacking the separator leaves one element, so parts[1] throws and the catch
         // returns the input unchanged.
         String[] parts = decoded.split("\u00f9e\u0101");
         Collections.emptyList();
         payload = parts[1];
      } catch (Exception e) {
         token();
         return encoded;
      }

      Looper.getMainLooper();
      token();
      sink("\\'", "\\'");
      token();
      sink("'", "'");
      String withQuotes = payload.replace("\\'", "'");
      TimeUnit.values();
      token();
      sink("\\n", "\\n");
      token();
      sink("\n", "\n");
      String withNewlines = withQuotes.replace("\\n", "\n");
      token();
      Thread.currentThread();
      token();
      sink("", "");
      String result = withNewlines.replace("\\r", "");
      Calendar.getInstance();
      token();
      return result;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The dialog and which arguments are ignored, so positive, negative and neutral clicks act
      // alike.
      AppUtils.showDeviceIdDialog(this.host, this.downloadUrl, this.fileName);
   }
}
