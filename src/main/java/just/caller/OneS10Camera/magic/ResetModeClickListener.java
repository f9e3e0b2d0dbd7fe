/*
 * Click handler that puts one background resource on the first filter label and another on the
 * other five, then sets the camera controller's mode to 0.
 */
package just.caller.OneS10Camera.magic;

import android.view.View;

class ResetModeClickListener implements View.OnClickListener {
    /**
     * The screen whose six label views and cameraController field are changed on each click.
     */
    final CameraActivity activity;

    ResetModeClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onClick(View view) {
        // Label 1 gets a different background from labels 2 to 6, then the mode returns to 0.
        this.activity.filterLabel1.setBackgroundResource(2131558413);
        this.activity.filterLabel2.setBackgroundResource(2131558412);
        this.activity.filterLabel3.setBackgroundResource(2131558412);
        this.activity.filterLabel4.setBackgroundResource(2131558412);
        this.activity.filterLabel5.setBackgroundResource(2131558412);
        this.activity.filterLabel6.setBackgroundResource(2131558412);
        this.activity.cameraController.setMode(0);
    }
}
