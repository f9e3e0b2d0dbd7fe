/*
 * Checks the singleton loader's three jobs against real files in the app's files directory:
 * loadBitmap scales a decoded image to fit a box, loadAsync does the same off the caller and
 * delivers on the main thread, and saveBitmap writes a fresh JPEG on each call. Test images are
 * blank PNGs made by write, so only their dimensions matter. Failure cases (undecodable bytes,
 * missing file, unmakeable folder, null bitmap) must all come back as null rather than throw.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
    /**
     * One shared instance from getInstance, so every test here works on the same loader object.
     */
    private final BitmapLoader loader = BitmapLoader.getInstance();
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

    @Test
    public void loadFitsInsideTheSizeKeepingTheRatioAndNeverEnlarges() throws Exception {
        String large = write(1000, 800, "large.png");
        // 1000x800 into 320x470: the width ratio 0.32 is smaller than the height ratio 0.5875, so
        // both sides scale by 0.32, giving 320x256.
        assertSize(loader.loadBitmap(large, 320, 470), 320, 256);
        // Into 2000x100 the height ratio 0.125 wins over 2.0, giving 125x100.
        assertSize(loader.loadBitmap(large, 2000, 100), 125, 100);
        // 100x50 already fits inside 320x470, so it must come back at its own size rather than be
        // scaled up.
        assertSize(loader.loadBitmap(write(100, 50, "small.png"), 320, 470), 100, 50);
        // A file with a .jpg name whose bytes are plain text, so decoding fails despite the
        // extension.
        File text = new File(dir, "not-an-image.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("text".getBytes());
        }
        assertNull(loader.loadBitmap(text.getPath(), 320, 470));
        assertNull(loader.loadBitmap(new File(dir, "missing.jpg").getPath(), 320, 470));
    }

    @Test
    public void loadAsyncHandsTheFittedBitmapToTheCallbackOnTheMainThread() throws Exception {
        String path = write(1000, 800, "async.png");
        // A one-element array lets the lambda store a value, since captured locals must be
        // effectively final.
        Object[] result = new Object[1];
        // The callback stores a string instead of the bitmap when it runs off the main looper, so
        // the cast in assertSize then fails the test.
        loader.loadAsync(obj -> result[0] = Looper.myLooper() == Looper.getMainLooper() ? obj : "off main", path, 320, 470);
        // Polls for up to 250 rounds of 20 ms (about 5 s), running the main looper each round so
        // the posted callback can fire.
        for (int i = 0; i < 250 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSize((Bitmap) result[0], 320, 256);
    }

    @Test
    public void saveWritesANewJpegEachTimeAndReturnsNullOnFailure() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        String first = loader.saveBitmap(bitmap, new File(dir, "out/a").getPath());
        String second = loader.saveBitmap(bitmap, new File(dir, "out/a").getPath());
        // Two saves to the same target give two different paths, so a second save does not
        // overwrite the first.
        assertNotEquals(first, second);
        assertTrue(first.endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding fills options with the MIME type and width, which are checked against what was
        // saved.
        BitmapFactory.decodeFile(second, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(60, options.outWidth);
        // Into the storage folder when no folder is given.
        assertEquals(loader.storageDir(null), new File(loader.saveBitmap(bitmap, null)).getParentFile());
        // A folder that cannot be made (under a file) and a null bitmap give null.
        assertNull(loader.saveBitmap(bitmap, new File(first, "sub").getPath()));
        assertNull(loader.saveBitmap(null, dir.getPath()));
    }

    /**
     * Writes a blank ARGB bitmap of the given size as PNG under the files directory and returns
     * its path.
     */
    private String write(int width, int height, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static void assertSize(Bitmap bitmap, int width, int height) {
        // Compares "WxH" strings so a failure message shows both dimensions at once.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
