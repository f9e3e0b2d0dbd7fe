/*
 * Prepares the capture countdown after refreshing the step icon: timerMode 0 just re-enables the
 * snap button, while any other value shows a progress bar reset to 0 with a max of timerMode, say
 * 3, and starts countdownTimer.
 */
package just.caller.OneS10Camera.magic;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    final CameraActivity activity;

    ShowProgressRunnable(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void run() {
        this.activity.updateStepIcon();
        if (this.activity.timerMode == 0) {
            this.activity.snapButton.setEnabled(true);
            return;
        }
        this.activity.countdownProgress.setMax(this.activity.timerMode);
        this.activity.countdownProgress.setProgress(0);
        this.activity.countdownProgress.setVisibility(View.VISIBLE);
        this.activity.countdownTimer.start();
    }
}
