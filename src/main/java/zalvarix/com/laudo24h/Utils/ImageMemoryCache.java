package zalvarix.com.laudo24h.Utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps kept in memory by key, within an eighth of the memory the app may use.
 */
public class ImageMemoryCache {

    private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }
    };

    /**
     * A null bitmap removes the key.
     */
    public static void addFileToMemoryCache(String key, Bitmap bitmap) {
        if (bitmap == null) {
            memoryCache.remove(key);
        } else {
            memoryCache.put(key, bitmap);
        }
    }

    public static Bitmap getFileFromMemCache(String key) {
        return memoryCache.get(key);
    }
}
