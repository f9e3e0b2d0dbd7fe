/*
 * A countdown that fills countdownProgress with elapsed milliseconds and calls takePhoto when it
 * ends.
 */
package just.caller.OneS10Camera.magic;

import android.os.CountDownTimer;
import android.view.View;

class CaptureCountdownTimer extends CountDownTimer {
    final CameraActivity activity;

    CaptureCountdownTimer(CameraActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // A photo is taken only when countdownProgress is bound.
        if (this.activity.countdownProgress != null) {
            this.activity.takePhoto();
            this.activity.countdownProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Progress is the elapsed time: with timerMode 3000 and 1200 ms left, it is set to 1800.
        this.activity.countdownProgress.setProgress((int) (((long) this.activity.timerMode) - millisUntilFinished));
    }
}
