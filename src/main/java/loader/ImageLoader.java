/*
 * Builder-style image loader. with() makes a new instance, load() and apply() record the source
 * and options, and into() looks up the cache, shows the placeholder and decodes on a shared pool.
 * The static TARGETS map ties each view to the key of its latest request. A finished decode is
 * shown only if its key still matches, so the newest request always wins. Decoding buffers the
 * whole source, reads its size first, then decodes at a power-of-two sample.
 */
package loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cache.CacheStrategy;
import request.ImageOptions;

/**
 * Loads an image into an ImageView:
 * ImageLoader.with(context).load(source).apply(options).into(view).
 * The source is a file path, an http(s) URL, a content or file uri (as a String or a Uri) or a
 * drawable resource id. The bytes are read and decoded off the main thread, sampled down to the
 * view's size, kept by the options' CacheStrategy and shown on the main thread; the placeholder
 * colour shows until then.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    /**
     * Three worker threads are shared by every loader; further requests wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    // The latest request of each view, so a late result does not land on a recycled view.
    private static final Map<ImageView, String> TARGETS = new WeakHashMap<>();

    private final Context context;
    /**
     * A String, Integer or Uri. Null is allowed, in which case into() only shows the placeholder.
     */
    private Object source;
    /**
     * Used when apply() is never called.
     */
    private ImageOptions options = new ImageOptions();

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    // Starts the request; with(context) already is one.
    public ImageLoader request() {
        return this;
    }

    public ImageLoader load(String pathOrUrl) {
        source = pathOrUrl;
        return this;
    }

    public ImageLoader load(int resId) {
        source = resId;
        return this;
    }

    public ImageLoader load(Uri uri) {
        source = uri;
        return this;
    }

    public ImageLoader apply(ImageOptions options) {
        this.options = options;
        return this;
    }

    public void into(final ImageView view) {
        final CacheStrategy strategy = options.getCacheStrategy();
        // The key is the strategy's name, a colon and the source's string form, with no size in
        // it. The same source shown in views of different sizes therefore shares one cache entry.
        final String key = strategy.name() + ":" + source;
        Bitmap cached = strategy.get(key);
        if (cached != null) {
            // Removing the entry makes any pending decode for this view drop its result, so it
            // cannot replace this hit.
            TARGETS.remove(view);
            view.setImageBitmap(cached);
            return;
        }
        // A placeholder of 0 means none, which clears the view's old image.
        view.setImageDrawable(options.getPlaceholder() != 0 ? new ColorDrawable(placeholderColor()) : null);
        if (source == null) {
            TARGETS.remove(view);
            return;
        }
        TARGETS.put(view, key);
        // Copied before the background work, so a later load() on this instance cannot change what
        // this request decodes.
        final Object src = source;
        // Sizes are measured here, before the work leaves the calling thread, because they read
        // the view.
        final int width = strategy.limit(targetSize(view, options.getWidth(), true));
        final int height = strategy.limit(targetSize(view, options.getHeight(), false));
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(src, width, height);
                if (bitmap != null) {
                    // Only non-null bitmaps are cached, so a failed source is tried again on the
                    // next request.
                    strategy.put(key, bitmap);
                }
                // Posted even after a failure, so the entry is cleared and a resource id can still
                // fall back.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer into() call or a cache hit has replaced or removed this key, so
                        // the stale result is dropped. It stays cached either way.
                        if (!key.equals(TARGETS.get(view))) {
                            return;
                        }
                        TARGETS.remove(view);
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else if (src instanceof Integer) {
                            // A drawable that is not a bitmap (shape, gradient, vector) is inflated.
                            view.setImageResource((Integer) src);
                        }
                    }
                });
            }
        });
    }

    // A colour resource id is resolved; any other value is taken as the colour itself.
    private int placeholderColor() {
        try {
            // Throws for an id that is not a colour resource; the raw value is then used as an
            // ARGB colour.
            return ContextCompat.getColor(context, options.getPlaceholder());
        } catch (Resources.NotFoundException e) {
            return options.getPlaceholder();
        }
    }

    // The override size, else the view's laid-out or declared size, else the screen's.
    private int targetSize(ImageView view, int override, boolean horizontal) {
        // Example: with no override, a view not yet laid out and a width of MATCH_PARENT or
        // WRAP_CONTENT, both negative, the screen width is used.
        if (override > 0) {
            return override;
        }
        int size = horizontal ? view.getWidth() : view.getHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (size <= 0 && params != null) {
            size = horizontal ? params.width : params.height;
        }
        if (size <= 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            size = horizontal ? metrics.widthPixels : metrics.heightPixels;
        }
        return size;
    }

    private Bitmap decode(Object src, int width, int height) {
        try {
            byte[] data = read(src);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the image's dimensions and allocates no pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            // Data that cannot be decoded reports a non-positive size, so the method returns null
            // without a second pass.
            if (opts.outWidth <= 0 || opts.outHeight <= 0) {
                return null;
            }
            opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, width, height);
            opts.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (Exception e) {
            Log.w(TAG, "Cannot load " + src, e);
            return null;
        }
    }

    // The largest power of two that keeps both sides at least the wanted size.
    static int sampleSize(int outWidth, int outHeight, int width, int height) {
        // Example: a 4000x3000 image for a 500x500 target tries 2 (2000x1500) and 4 (1000x750),
        // then stops because 375 < 500. It returns 4 and decodes at 1000x750.
        int sample = 1;
        while (outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    private byte[] read(Object src) throws IOException {
        InputStream in;
        // Kept so the finally block can disconnect it after reading.
        HttpURLConnection connection = null;
        // Reads the resource's raw bytes. For a drawable that is not a bitmap these bytes do not
        // decode, so into() falls back to setImageResource.
        if (src instanceof Integer) {
            in = context.getResources().openRawResource((Integer) src);
        } else if (src instanceof Uri) {
            in = context.getContentResolver().openInputStream((Uri) src);
        } else {
            String text = (String) src;
            // The prefix test is case-sensitive, so other spellings of the scheme go to the
            // ContentResolver branch below.
            if (text.startsWith("http://") || text.startsWith("https://")) {
                connection = (HttpURLConnection) new URL(text).openConnection();
                // Both the connect and each read give up after 15 seconds, and the resulting
                // exception ends in decode's catch.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                in = connection.getInputStream();
            } else if (text.contains("://")) {
                in = context.getContentResolver().openInputStream(Uri.parse(text));
            } else {
                in = new FileInputStream(text);
            }
        }
        if (in == null) {
            // Turns a null stream into the same logged failure as any other error.
            throw new IOException("No stream for " + src);
        }
        try {
            // The whole source is buffered because it is decoded twice, once for its size and once
            // for its pixels, and a stream can only be read once.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
