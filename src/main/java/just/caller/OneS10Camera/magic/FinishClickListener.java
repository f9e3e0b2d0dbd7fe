/*
 * Click handler that closes the activity at once through finish, without going through
 * onBackPressed.
 */
package just.caller.OneS10Camera.magic;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final CameraActivity activity;

    FinishClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
