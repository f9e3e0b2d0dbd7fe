/*
 * Runnable that hides the activity's filter name label by setting it GONE when run.
 */
package just.caller.OneS10Camera.magic;

import android.view.View;

class HideViewRunnable implements Runnable {
    final CameraActivity activity;

    HideViewRunnable(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void run() {
        this.activity.filterNameText.setVisibility(View.GONE);
    }
}
