/*
 * Each enum constant owns one LruCache sized to a share of the heap, so THUMBNAILS and PREVIEW
 * entries never evict each other. limit clamps a requested decode side for the strategy, and get
 * and put go straight to that constant's cache. With a 256 MB heap, THUMBNAILS may hold 16 MB and
 * PREVIEW 32 MB.
 */
package cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * How ImageLoader keeps decoded bitmaps: each strategy has its own memory cache, keyed by the
 * request's source. THUMBNAILS decodes at most 512 px a side, so many small bitmaps fit;
 * PREVIEW decodes at the view's size and keeps fewer.
 */
public enum CacheStrategy {
    THUMBNAILS(512, 16),
    PREVIEW(0, 8);

    private final int maxSide;
    private final LruCache<String, Bitmap> bitmaps;

    CacheStrategy(int maxSide, int memoryShare) {
        this.maxSide = maxSide;
        // Each cache holds at most 1/memoryShare of the heap, counted in bitmap bytes.
        this.bitmaps = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / memoryShare)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Sizing by getByteCount makes the limit a byte count rather than an entry count:
                // a 512x512 bitmap at 4 bytes a pixel counts 1,048,576.
                return value.getByteCount();
            }
        };
    }

    // The decode size for a wanted side: capped for THUMBNAILS, unchanged for PREVIEW.
    public int limit(int side) {
        // maxSide 0 means no cap, so limit(1080) is 512 for THUMBNAILS and 1080 for PREVIEW.
        return maxSide > 0 ? Math.min(side, maxSide) : side;
    }

    public Bitmap get(String key) {
        return bitmaps.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }
}
