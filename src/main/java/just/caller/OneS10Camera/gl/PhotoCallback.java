/*
 * Receives the camera's still-image bytes, decodes them, and scales them through the view's
 * scaleBitmap with 2000 by 2000 bounds. It then queues a RotateTask through the view's queueEvent
 * to render, rotate and deliver the photo to the BitmapTask.
 */
package just.caller.OneS10Camera.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import camera.CameraController;
import task.BitmapTask;

class PhotoCallback implements Camera.PictureCallback {
    final MagicCameraView view;
    final BitmapTask listener;

    PhotoCallback(MagicCameraView view, BitmapTask callback) {
        this.view = view;
        this.listener = callback;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The preview stays stopped while decoding and scaling. It restarts once the task is
        // queued, not after the task has run.
        CameraController.stopPreview();
        // Load the bitmap
        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Resize the bitmap
        Bitmap s = view.scaleBitmap(b, 2000, 2000);
        // scaleBitmap may return the same object. Recycling it then would destroy the bitmap that
        // is about to be queued.
        if (b != s) {
            b.recycle();
        }
        view.queueEvent(new RotateTask(PhotoCallback.this, s));

        CameraController.startPreview();
    }
}
