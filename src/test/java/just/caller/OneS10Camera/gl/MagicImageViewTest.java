/*
 * Compares the CPU filter path in BitmapProcessor with what MagicImageView delivers once a
 * MagicEngine built over it sets a filter or mode. A 2x2 sample of four distinct opaque colours
 * makes every filter and the vertical flip visible, and near allows a rounding slack of 2 per
 * channel. The image test relies on requestBitmap answering before it returns, while captureToFile
 * is awaited by polling the main looper. After release the view must deliver nothing.
 */
package just.caller.OneS10Camera.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import filter.Filter;
import utils.BitmapProcessor;
import utils.FilterUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The filters on the CPU and the still-image view that the editor and magic screens hand images through. */
@RunWith(RobolectricTestRunner.class)
public class MagicImageViewTest {

    /**
     * Four different colours in two rows, so a top-to-bottom flip swaps the first two pixels with
     * the last two.
     */
    private static Bitmap sample() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(new int[]{0xFF4080C0, 0xFFC08040, 0xFF303030, 0xFFD0D0D0}, 0, 2, 0, 0, 2, 2);
        return bitmap;
    }

    /**
     * Row-major pixels with a stride equal to the width.
     */
    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** Every channel of every pixel within 2 (the colour filters round on the host's CPU). */
    private static boolean near(int[] a, int[] b) {
        // Assumes b is at least as long as a, and looks only at a's length.
        for (int i = 0; i < a.length; i++) {
            // Shifts of 0, 8, 16 and 24 cover blue, green, red and alpha; the 0xFF mask makes the
            // sign of the arithmetic shift irrelevant.
            for (int shift = 0; shift < 32; shift += 8) {
                if (Math.abs(((a[i] >> shift) & 0xFF) - ((b[i] >> shift) & 0xFF)) > 2) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void filterBitmapChangesPixelsInItsOwnWayPerFilter() {
        Bitmap source = sample();
        // The filters array must start with NONE and list every Filter value exactly once in
        // count.
        assertEquals(Filter.NONE, FilterUtils.filters[0]);
        assertEquals(Filter.values().length, FilterUtils.filters.length);
        int[][] results = new int[FilterUtils.filters.length][];
        for (int i = 0; i < results.length; i++) {
            results[i] = pixels(BitmapProcessor.filterBitmap(source, FilterUtils.filters[i], 2, 2, false));
            // Only index 0 may leave the sample within 2 per channel; every other filter has to
            // move some channel by more than 2.
            assertEquals(FilterUtils.filters[i].name(), i == 0, near(pixels(source), results[i]));
            // j starts at 1 because NONE was already set apart from the source on the line above;
            // every later filter must differ from each earlier one.
            for (int j = 1; j < i; j++) {
                assertFalse(FilterUtils.filters[i] + " like " + FilterUtils.filters[j], near(results[j], results[i]));
            }
        }
        // flip mirrors top to bottom
        int[] flipped = pixels(BitmapProcessor.filterBitmap(source, Filter.NONE, 2, 2, true));
        // The expected array is the bottom row first, then the top row of the sample.
        assertTrue(near(new int[]{0xFF303030, 0xFFD0D0D0, 0xFF4080C0, 0xFFC08040}, flipped));
    }

    @Test
    public void imageViewHandsOnTheImageThroughFilterAndMode() throws Exception {
        MagicImageView view = new MagicImageView(RuntimeEnvironment.getApplication());
        // The engine is bound to the view, so its filter and mode calls decide what the view's
        // requestBitmap delivers.
        MagicEngine engine = new MagicEngine.Builder().build(view);
        final Bitmap[] result = new Bitmap[1];
        // The callback keeps the last delivered object; the checks follow requestBitmap with no
        // idling, so delivery has to happen during the call.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void deliver(Object obj) {
                result[0] = (Bitmap) obj;
            }
        };
        Bitmap source = sample();
        view.setImageBitmap(source);
        engine.setFilter(Filter.SEPIA);
        view.requestBitmap(callback);
        int[] sepia = pixels(BitmapProcessor.filterBitmap(source, Filter.SEPIA, 2, 2, false));
        // The view's output must match the CPU path exactly, not just within the tolerance.
        assertArrayEquals(sepia, pixels(result[0]));

        // Mode 3 must change the sepia result, and mode 0 must give exactly the plain sepia result
        // back.
        engine.setMode(3);
        view.requestBitmap(callback);
        assertFalse(Arrays.equals(sepia, pixels(result[0])));
        engine.setMode(0);
        view.requestBitmap(callback);
        assertArrayEquals(sepia, pixels(result[0]));

        view.setMode(2);
        // reset undoes both the mode just set on the view and the SEPIA filter, so the next image
        // is back within 2 of the source.
        view.reset();
        view.requestBitmap(callback);
        assertTrue(near(pixels(source), pixels(result[0])));

        // the save path: the filtered image is written as a JPEG and its path handed back
        Bitmap plain = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // A uniform colour, so any pixel read back after JPEG compression is close to it.
        plain.eraseColor(0xFF2060A0);
        view.setImageBitmap(plain);
        engine.setFilter(Filter.INVERT);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.jpg");
        final String[] saved = new String[1];
        // The save runs asynchronously; the callback receives the written path.
        engine.captureToFile(file, path -> saved[0] = path);
        for (int i = 0; i < 250 && saved[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(file.getAbsolutePath(), saved[0]);
        int pixel = BitmapFactory.decodeFile(saved[0]).getPixel(8, 8);
        // Each expected channel is 0xFF minus the source channel (0x20 to 0xDF, 0x60 to 0x9F, 0xA0
        // to 0x5F), within 8 to absorb JPEG loss.
        assertTrue(Math.abs(Color.red(pixel) - 0xDF) < 8 && Math.abs(Color.green(pixel) - 0x9F) < 8
                && Math.abs(Color.blue(pixel) - 0x5F) < 8);

        engine.release();
        // Cleared first so a bitmap left from the earlier requests cannot satisfy the null check.
        result[0] = null;
        view.requestBitmap(callback);
        assertNull(result[0]);
    }
}
