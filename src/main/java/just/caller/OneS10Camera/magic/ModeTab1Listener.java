/*
 * Click handler for the first mode label. It gives filterLabel1 the selected background 2131558413
 * and the other five labels 2131558412, mirroring what bindViews does for label 5, then calls the
 * engine's setMode(1).
 */
package just.caller.OneS10Camera.magic;

import android.view.View;

class ModeTab1Listener implements View.OnClickListener {
    final CameraActivity activity;

    ModeTab1Listener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.filterLabel6.setBackgroundResource(2131558412);
        this.activity.filterLabel1.setBackgroundResource(2131558413);
        this.activity.filterLabel2.setBackgroundResource(2131558412);
        this.activity.filterLabel3.setBackgroundResource(2131558412);
        this.activity.filterLabel4.setBackgroundResource(2131558412);
        this.activity.filterLabel5.setBackgroundResource(2131558412);
        // The mode number matches the label number. filterLabel6 has its own
        // ResetModeClickListener.
        this.activity.cameraController.setMode(1);
    }
}
