/*
 * Thin static wrappers over android.util.Log that keep the tag and throwable as given, while
 * String.valueOf turns a null message into the text "null" first.
 */
package zalvarix.com.laudo24h.Utils;

import android.util.Log;

/**
 * Writes the app's log lines to the Android log.
 */
public class LogHandler {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
