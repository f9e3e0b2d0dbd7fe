/*
 * A builder of per-request image options: each setter stores its value and returns this for
 * chaining, and the getters hand the values back unchanged.
 */
package request;

import cache.CacheStrategy;

/**
 * Options of one ImageLoader request: the placeholder colour shown until the image arrives, the
 * cache strategy, and an optional decode size that overrides the view's size.
 */
public class ImageOptions {
    private int placeholder;
    /**
     * Requests that never call cacheStrategy use PREVIEW.
     */
    private CacheStrategy cacheStrategy = CacheStrategy.PREVIEW;
    /**
     * width and height stay 0 until override is called, which always sets both together.
     */
    private int width;
    private int height;

    // A colour resource id (R.color...) or a colour value.
    public ImageOptions placeholder(int color) {
        this.placeholder = color;
        return this;
    }

    public ImageOptions cacheStrategy(CacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
        return this;
    }

    // The pixel size to decode for, in place of the view's size.
    public ImageOptions override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
