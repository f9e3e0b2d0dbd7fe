/*
 * Shutter callback for MagicCameraView.openCamera: when the camera fires, it plays a system sound
 * effect through the AudioManager obtained from the view's context.
 */
package just.caller.OneS10Camera.gl;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;

class ShutterListener implements Camera.ShutterCallback {
    final MagicCameraView view;

    ShutterListener(MagicCameraView magicCameraView) {
        this.view = magicCameraView;
    }

    @Override
    public void onShutter() {
        ((AudioManager) this.view.getContext().getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_RIGHT);
    }
}
