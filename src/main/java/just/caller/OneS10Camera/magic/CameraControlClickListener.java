/*
 * Routes clicks from the camera screen's buttons by view id. The preview, effect and settings
 * buttons share one pattern over three panels: if another panel is open it slides out with true
 * and the clicked button's panel as target; if that panel is itself open it slides out with false;
 * otherwise it slides in. The snap button first asks for storage permission, then takes a photo or
 * toggles recording by captureMode, while other buttons switch camera, flash, the last-image view
 * or the capture mode.
 */
package just.caller.OneS10Camera.magic;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import just.caller.OneS10Camera.R;

class CameraControlClickListener implements View.OnClickListener {
    final CameraActivity activity;

    CameraControlClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onClick(View view) {
        // Unknown ids fall to default and do nothing; default's place among the cases doesn't
        // matter because every case returns.
        switch (view.getId()) {
            case R.id.preview_button:
            case R.id.preview_button2:
                // At most one panel is expected open, so the first
                // visible one found decides the action.
                if (this.activity.settingsPanel.getVisibility() == View.VISIBLE) {
                    this.activity.slideOut(this.activity.settingsPanel, true, this.activity.previewPanel);
                    return;
                } else if (this.activity.effectPanel.getVisibility() == View.VISIBLE) {
                    this.activity.slideOut(this.activity.effectPanel, true, this.activity.previewPanel);
                    return;
                } else if (this.activity.previewPanel.getVisibility() == View.VISIBLE) {
                    this.activity.slideOut(this.activity.previewPanel, false, this.activity.previewPanel);
                    return;
                } else {
                    this.activity.slideIn(this.activity.previewPanel);
                    return;
                }
            default:
                return;
            case R.id.cancel_button:
                // Toggles lastImage between VISIBLE and GONE and swaps the button icon to match;
                // any state other than VISIBLE counts as hidden, so INVISIBLE becomes VISIBLE.
                if (this.activity.lastImage.getVisibility() == View.VISIBLE) {
                    this.activity.lastImage.setVisibility(View.GONE);
                    this.activity.cancelButton.setImageResource(R.drawable.last_image_hidden);
                } else {
                    this.activity.lastImage.setVisibility(View.VISIBLE);
                    this.activity.cancelButton.setImageResource(R.mipmap.last_image_shown);
                }
                return;
            case R.id.mode_toggle:
                this.activity.toggleCaptureMode();
                return;
            case R.id.snap_button:
                // The view id doubles as the request code, so the permission result can be matched
                // back to this button.
                if (ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, view.getId());
                } else if (this.activity.captureMode == 1) {
                    this.activity.takePhoto();
                } else {
                    this.activity.toggleRecording();
                }
                return;
            case R.id.switch_camera:
                this.activity.cameraController.switchCamera();
                // Called after the switch so the flash button reflects the newly active camera.
                this.activity.updateFlashButton();
                return;
            case R.id.flash_button:
                // toggleFlash returns the new state, which picks between the two flashButton
                // icons.
                if (this.activity.cameraController.toggleFlash()) {
                    this.activity.flashButton.setImageResource(R.mipmap.flash_on);
                } else {
                    this.activity.flashButton.setImageResource(R.mipmap.flash_off);
                }
                return;
            case R.id.effect_button:
                // Example: with settingsPanel open, a click closes it and names effectPanel as
                // next; a later click finds effectPanel open and closes it with false.
                if (this.activity.settingsPanel.getVisibility() == View.VISIBLE) {
                    this.activity.slideOut(this.activity.settingsPanel, true, this.activity.effectPanel);
                    return;
                } else if (this.activity.previewPanel.getVisibility() == View.VISIBLE) {
                    this.activity.slideOut(this.activity.previewPanel, true, this.activity.effectPanel);
                    return;
                } else if (this.activity.effectPanel.getVisibility() == View.VISIBLE) {
                    this.activity.slideOut(this.activity.effectPanel, false, this.activity.effectPanel);
                    return;
                } else {
                    this.activity.slideIn(this.activity.effectPanel);
                    return;
                }
            case R.id.settings_button:
                // The other panels are checked before settingsPanel, so an open preview or effect
                // panel is replaced rather than settings being closed.
                if (this.activity.previewPanel.getVisibility() == View.VISIBLE) {
                    this.activity.slideOut(this.activity.previewPanel, true, this.activity.settingsPanel);
                    return;
                } else if (this.activity.effectPanel.getVisibility() == View.VISIBLE) {
                    this.activity.slideOut(this.activity.effectPanel, true, this.activity.settingsPanel);
                    return;
                } else if (this.activity.settingsPanel.getVisibility() == View.VISIBLE) {
                    this.activity.slideOut(this.activity.settingsPanel, false, this.activity.settingsPanel);
                    return;
                } else {
                    this.activity.slideIn(this.activity.settingsPanel);
                    return;
                }
        }
    }
}
