/*
 * Keeps a static map from asset path to Typeface for the life of the process, loading each font
 * from assets only on its first successful request.
 */
package zalvarix.com.laudo24h.Utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads each font asset once and keeps it for the next callers.
 */
public class FontCache {

    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(String fontName, Context context) {
        Typeface typeface = fontCache.get(fontName);
        // A failed load is not stored, so the next call tries again and returns null again if the
        // asset still cannot be loaded.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                LogHandler.e("FontCache", "getTypeface " + fontName, e);
                return null;
            }
            fontCache.put(fontName, typeface);
        }
        return typeface;
    }
}
