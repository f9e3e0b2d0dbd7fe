/*
 * Drives ImageLoader under Robolectric. Each test writes a solid blue PNG, loads it into an
 * ImageView of a fixed layout size and inspects the bitmap that arrives. The placeholder is read
 * right after into() returns, while the decoded bitmap is awaited through shown(), which pumps the
 * main looper where the result is delivered later.
 */
package loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import cache.CacheStrategy;
import request.ImageOptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every pixel is Color.BLUE, which the pixel check relies on; PNG is lossless, so the quality
     * value of 100 is ignored.
     */
    private String png(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private ImageView view(int size) {
        ImageView view = new ImageView(context);
        // No layout pass runs in these tests, so the layout params are the only size the view
        // carries.
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return view;
    }

    private static Bitmap shown(ImageView view) throws Exception {
        // The loop runs at most 100 rounds of 50 ms, about five seconds; a placeholder
        // ColorDrawable does not end the wait, only a BitmapDrawable does.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("not loaded", view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void decodesAFileSampledToTheViewSizeAfterThePlaceholder() throws Exception {
        String path = png("wide.png", 400, 200);
        ImageView view = view(100);
        ImageLoader.with(context).load(path)
                .apply(new ImageOptions().placeholder(Color.GREEN).cacheStrategy(CacheStrategy.PREVIEW)).into(view);
        // This is read without idling the looper, so the placeholder must be set inside into()
        // itself.
        assertEquals(Color.GREEN, ((ColorDrawable) view.getDrawable()).getColor());
        Bitmap bitmap = shown(view);
        // Halved once: a second halving would leave the height under the view's 100 px.
        assertEquals(200, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
        assertEquals(Color.BLUE, bitmap.getPixel(0, 0));
        // The same request again is answered at once from the strategy's cache.
        ImageView again = view(100);
        ImageLoader.with(context).load(path).apply(new ImageOptions().cacheStrategy(CacheStrategy.PREVIEW)).into(again);
        // assertSame demands the identical Bitmap object, not an equal copy.
        assertSame(bitmap, ((BitmapDrawable) again.getDrawable()).getBitmap());
    }

    @Test
    public void thumbnailsAreCappedAt512PerSide() throws Exception {
        String path = png("big.png", 1200, 1200);
        ImageView thumb = view(1200);
        ImageLoader.with(context).load(path).apply(new ImageOptions().cacheStrategy(CacheStrategy.THUMBNAILS)).into(thumb);
        // THUMBNAILS treats the 1200 px view as 512. One halving gives 600, which is still at
        // least 512, while a second would give 300, so 600 is expected.
        assertEquals(600, shown(thumb).getWidth());
        ImageView preview = view(1200);
        ImageLoader.with(context).load(path).apply(new ImageOptions().cacheStrategy(CacheStrategy.PREVIEW)).into(preview);
        // PREVIEW aims at the full 1200 px, so no halving happens, and the 600 px thumbnail
        // decoded above is not reused for this strategy.
        assertEquals(1200, shown(preview).getWidth());
    }
}
