/*
 * Click handler that forwards to the activity's onBackPressed, so the button acts like the system
 * back key.
 */
package just.caller.OneS10Camera.magic;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CameraActivity activity;

    BackClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
