// Stand-in for the GL filter library's save task: writes the bitmap to its file as JPEG off the main thread, then reports the path on the main thread.
package task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapTask {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface Callback {
        /** The saved file's path, or null when it could not be written. */
        void onResult(String path);
    }

    private final File file;
    private final Callback callback;

    public BitmapTask(File file, Callback callback) {
        this.file = file;
        this.callback = callback;
    }

    public void execute(final Bitmap bitmap) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String path = save(bitmap);
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(path);
                        }
                    });
                }
            }
        });
    }

    private String save(Bitmap bitmap) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
