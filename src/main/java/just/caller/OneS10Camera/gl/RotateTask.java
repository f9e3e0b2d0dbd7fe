/*
 * Runs on the view's event queue after a photo is taken. It renders the bitmap through the view
 * with the current front-facing flag, then restores the viewport to the surface size. It rotates
 * the result depending on its shape and the device maker, then hands it to the PhotoCallback's
 * BitmapTask.
 */
package just.caller.OneS10Camera.gl;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

import camera.CameraController;

class RotateTask implements Runnable {

    final Bitmap bitmap;
    final PhotoCallback callback;

    RotateTask(PhotoCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Bitmap b = callback.view.renderToBitmap(bitmap, CameraController.getInstance().frontFacing);
        // Resets the viewport to the full surface straight after rendering, so later frames draw
        // at surface size whatever viewport the render used.
        GLES20.glViewport(0, 0, callback.view.surfaceWidth, callback.view.surfaceHeight);

        if (b != null) {
            // A landscape result is turned by -90 degrees. For example, 4000x3000 becomes
            // 3000x4000.
            if (b.getWidth() > b.getHeight()) {
                Log.e("qqqq","1");
                Matrix matrix = new Matrix();
                matrix.preRotate(-90);
                Bitmap rotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                // createBitmap can return its source unchanged, so the old bitmap is recycled only
                // when a distinct copy was made.
                if (b != rotated) {
                    b.recycle();
                }
                b = rotated;
            }
            else if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") || Build.MANUFACTURER.equalsIgnoreCase("HMD Global")) {
                    Log.e("qqqq","2");
                    Matrix matrix = new Matrix();
                    if (!CameraController.getInstance().frontFacing) {
                        matrix.preRotate(-180);
                    }
                    Bitmap rotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                    if (b != rotated) {
                        b.recycle();
                    }
                    b = rotated;
                }

            Log.e("qqqq","3:"+Build.MANUFACTURER);
            callback.listener.execute(b);
        }
    }
}
