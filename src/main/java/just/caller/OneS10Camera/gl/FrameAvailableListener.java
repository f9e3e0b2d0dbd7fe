/*
 * Bridges the camera's SurfaceTexture to the view: every new frame calls requestRender on
 * MagicCameraView, which schedules another onDrawFrame pass.
 */
package just.caller.OneS10Camera.gl;

import android.graphics.SurfaceTexture;

class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    final MagicCameraView view;

    FrameAvailableListener(MagicCameraView magicCameraView) {
        this.view = magicCameraView;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.view.requestRender();
    }
}
