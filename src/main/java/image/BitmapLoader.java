/*
 * A singleton whose loadBitmap decodes in two passes, first the bounds and then with a
 * power-of-two sample, and scales the result down to fit. loadAsync runs the same decode on the
 * AsyncTask pool through LoadTask and hands the result to an ObjectCallback. saveBitmap,
 * getOutputFile and getAltOutputFile all take collision-free IMG_ timestamp names from newFile, in
 * Pictures/SavedPhotos or its .temp subfolder. notifyGallery asks the media scanner to index a
 * saved path.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Loads bitmaps sampled to a requested size, saves them as JPEG files and names the app's output
 * files and folders.
 */
public class BitmapLoader {
    private static final String FOLDER = "SavedPhotos";
    private static BitmapLoader instance;

    /**
     * Synchronized so that two threads making the first call cannot each create an instance.
     */
    public static synchronized BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /**
     * Decodes the file sampled down by powers of two, then scales it to fit inside width x height
     * keeping its aspect ratio. Returns null when the file cannot be decoded.
     */
    public Bitmap loadBitmap(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated; a file that is not an image leaves them non-positive, and the method returns
        // null.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample doubles while the halved image would still cover both target sides. For
        // 4000x3000 into 1000x800, sample 2 passes (2000 >= 1000, 1500 >= 800), but sample 4 would
        // give 750 < 800, so the decode runs at 2000x1500.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // Continuing the example, min(1000/2000, 800/1500) = 0.5 scales 2000x1500 to 1000x750.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // There is no upscaling: a bitmap that already fits inside the box is returned as decoded.
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max(1, ...) keeps a very thin image from getting a zero side, which
        // createScaledBitmap rejects.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap can return the same object when the size is unchanged, and recycling
        // it would then destroy the result.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Loads the file in the background and hands the bitmap (or null) to the callback on the main
     * thread. The running task is returned so it can be cancelled.
     */
    public AsyncTask<String, Void, Bitmap> loadAsync(ObjectCallback callback, String path, int width, int height) {
        LoadTask task = new LoadTask(this, callback, width, height);
        // THREAD_POOL_EXECUTOR lets several loads run at once instead of queueing on AsyncTask's
        // serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
        return task;
    }

    /**
     * Writes the bitmap as a new JPEG file in folder, or in the storage folder when folder is null.
     * Returns the file's path, or null when it could not be written.
     */
    public String saveBitmap(Bitmap bitmap, String folder) {
        if (bitmap == null) {
            return null;
        }
        // A null folder means Pictures/SavedPhotos; storageDir ignores its context argument.
        File dir = folder != null ? new File(folder) : storageDir(null);
        // An existing directory is used as it is; otherwise it must be created, or nothing is
        // written and null is returned.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = newFile(dir);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality is 95 of 100, and a false from compress is treated like an I/O error.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                return null;
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed in finally on both success and failure. A close error is
            // ignored because the return value has already been decided.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Asks the media scanner to add the file to the gallery.
     */
    public void notifyGallery(Context context, String path) {
        if (path == null) {
            return;
        }
        // The MIME type is given as image/jpeg to match what saveBitmap writes.
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
    }

    /**
     * Draws the view into a new bitmap of its size; null while the view has no size.
     */
    public Bitmap captureView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the view's current content at its laid-out size; it does not run layout
        // again.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The folder for saved pictures, under the shared Pictures folder.
     */
    public File storageDir(Context context) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), FOLDER);
        dir.mkdirs();
        return dir;
    }

    /**
     * A new file in the storage folder for a camera shot.
     */
    public File getOutputFile(Context context) {
        return newFile(storageDir(context));
    }

    /**
     * A new file in the temp folder, for a shot that is handed back to the caller.
     */
    public File getAltOutputFile(Context context) {
        File dir = getTempFolder();
        dir.mkdirs();
        return newFile(dir);
    }

    public File getTempFolder() {
        // The same root as storageDir plus a .temp child; unlike storageDir it does not create the
        // folder, which is why getAltOutputFile calls mkdirs itself.
        return new File(new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), FOLDER), ".temp");
    }

    private static File newFile(File dir) {
        // A millisecond timestamp formatted with Locale.US, so the digits stay ASCII whatever the
        // device language.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(dir, name + ".jpg");
        // When the name is taken, the suffixes _1, _2 and so on are tried, so a second shot in the
        // same millisecond gets the same stem with _1.jpg.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "_" + i + ".jpg");
        }
        return file;
    }

    /**
     * A static nested class, so it holds no hidden reference to an outer instance; the loader,
     * callback and size are passed in explicitly.
     */
    static class LoadTask extends AsyncTask<String, Void, Bitmap> {
        private final BitmapLoader loader;
        private final ObjectCallback callback;
        private final int width;
        private final int height;

        LoadTask(BitmapLoader loader, ObjectCallback callback, int width, int height) {
            this.loader = loader;
            this.callback = callback;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(String... paths) {
            // Only the first path passed to execute is decoded.
            return loader.loadBitmap(paths[0], width, height);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread, with null when the decode failed; AsyncTask skips it when
            // the task was cancelled.
            callback.onObject(bitmap);
        }
    }
}
