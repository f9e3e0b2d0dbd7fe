/*
 * Gives one entry point that routes mode, filter, capture, recording and camera requests to the GL
 * view registered in MagicState. Builder.build must run first: it stores the view and its Context
 * in MagicState and creates the static instance, and getInstance throws before that. Most methods
 * branch on the view's runtime type, so camera-only calls do nothing on an image view and
 * image-only calls do nothing on a camera view. Camera switching, flash, pausing and capture state
 * go straight to CameraController.
 */
package just.caller.OneS10Camera.gl;

import android.content.Context;

import java.io.File;

import camera.CameraController;
import utils.MagicState;
import filter.Filter;
import widget.BaseGlView;
import task.BitmapTask;

public class MagicEngine {

    private static MagicEngine instance;

    private MagicEngine(Builder builder) {
    }

    public static MagicEngine getInstance() {
        if (instance == null) {
            // Fails at once instead of returning null, so a caller that skipped build sees the
            // error at the call site.
            throw new NullPointerException("MagicEngine must be built first");
        }
        return instance;
    }

    public void setMode(int mode) {
        // On a camera view the renderer is released only when the mode really changes, and a
        // repeated mode leaves it running. An image view receives every mode, repeated or not.
        if (MagicState.glView instanceof MagicCameraView && MagicState.mode != mode) {
            MagicState.mode = mode;
            MagicCameraView cameraView = (MagicCameraView) MagicState.glView;
            cameraView.releaseRenderer();
        } else if (MagicState.glView instanceof MagicImageView) {
            MagicImageView imageView = (MagicImageView) MagicState.glView;
            imageView.setMode(mode);
        }
    }

    public void setFilter(Filter filter) {
        // The filter is applied to the live view first and then stored in FilterHolder, so the
        // static holder reports the same choice.
        MagicState.glView.setFilter(filter);
        FilterHolder.setFilter(filter);
    }

    public void captureToFile(File file, BitmapTask.Callback callback) {
        BitmapTask task = new BitmapTask(file, callback);

        // The file and callback travel inside the BitmapTask, and the capture starts through the
        // view's openCamera.
        MagicState.glView.openCamera(task);
    }

    public void reload() {
        if (MagicState.glView instanceof MagicImageView) {
            MagicImageView imageView = (MagicImageView) MagicState.glView;
            imageView.reloadImage();
        }
    }

    public boolean isFrontCamera() {
        return CameraController.isFrontCamera();
    }

    public void startRecording() {
        if (MagicState.glView instanceof MagicCameraView) {
            MagicCameraView cameraView = (MagicCameraView) MagicState.glView;
            cameraView.setRecording(true);
        }
    }

    public void stopRecording() {
        if (MagicState.glView instanceof MagicCameraView) {
            MagicCameraView cameraView = (MagicCameraView) MagicState.glView;
            cameraView.setRecording(false);
        }
    }

    public void switchCamera() {
        CameraController.switchCamera();
    }

    /**
     * Returns the new flash state.
     */
    public boolean toggleFlash() {
        return CameraController.toggleFlash();
    }

    public void pauseCamera() {
        CameraController.pause();
    }

    public boolean isCapturing() {
        return CameraController.isCapturing();
    }

    /**
     * Only an image view is released. On a camera view this call does nothing.
     */
    public void release() {
        if (MagicState.glView instanceof MagicImageView) {
            MagicImageView imageView = (MagicImageView) MagicState.glView;
            imageView.release();
        }
    }

    public static class Builder {

        public MagicEngine build(BaseGlView view) {
            Context context = view.getContext();
            MagicState.context = context;
            MagicState.glView = view;
            // Each build replaces the earlier instance and registered view. The Builder carries no
            // settings, and the private constructor ignores it.
            instance = new MagicEngine(this);
            return instance;
        }
    }
}
