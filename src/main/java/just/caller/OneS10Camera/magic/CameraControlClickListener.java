package just.caller.OneS10Camera.magic;

import android.view.View;

import androidx.core.app.ActivityCompat;

class CameraControlClickListener implements View.OnClickListener {
    final CameraActivity activity;

    CameraControlClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onClick(View view) {
        // The three panel buttons share one pattern. If another panel is open, slide it out with
        // reopen=true so PanelAnimationListener slides the requested panel in afterwards. If the
        // requested panel is already open, it is closed. Otherwise it slides in directly.
        switch (view.getId()) {
            case 2131230809:
            case 2131230829:
                // Visibility 0 is View.VISIBLE. At most one panel is expected open, so the first
                // visible one found decides the action.
                if (this.activity.settingsPanel.getVisibility() == 0) {
                    this.activity.slideOut(this.activity.settingsPanel, true, this.activity.previewPanel);
                    return;
                } else if (this.activity.effectPanel.getVisibility() == 0) {
                    this.activity.slideOut(this.activity.effectPanel, true, this.activity.previewPanel);
                    return;
                } else if (this.activity.previewPanel.getVisibility() == 0) {
                    // Passing false closes this panel without opening another; the listener then
                    // shows filterPanel instead.
                    this.activity.slideOut(this.activity.previewPanel, false, this.activity.previewPanel);
                    return;
                } else {
                    this.activity.slideIn(this.activity.previewPanel);
                    return;
                }
            default:
                return;
            case 2131230930:
                // Toggles lastImage and swaps cancelButton's icon, so the icon always reflects the
                // current state.
                if (this.activity.lastImage.getVisibility() == 0) {
                    this.activity.lastImage.setVisibility(View.GONE);
                    this.activity.cancelButton.setImageResource(2131165390);
                } else {
                    this.activity.lastImage.setVisibility(View.VISIBLE);
                    this.activity.cancelButton.setImageResource(2131558478);
                }
                return;
            case 2131230831:
                this.activity.toggleModeIcon();
                return;
            case 2131230832:
                // A result of -1 means the permission is denied. The view id doubles as the
                // request code, so the permission result can be matched back to this button.
                if (androidx.core.content.ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") == -1) {
                    ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, view.getId());
                } else if (this.activity.flashMode == 1) {
                    this.activity.takePhoto();
                } else {
                    this.activity.toggleRecording();
                }
                return;
            case 2131230833:
                this.activity.cameraController.switchCamera();
                // Called after the switch so the shutter state reflects the newly active camera.
                this.activity.updateShutterState();
                return;
            case 2131230834:
                // toggleFlash returns the new state, which picks between the two shutterButton
                // icons.
                if (this.activity.cameraController.toggleFlash()) {
                    this.activity.shutterButton.setImageResource(2131558548);
                } else {
                    this.activity.shutterButton.setImageResource(2131558547);
                }
                return;
            case 2131230971:
                if (this.activity.settingsPanel.getVisibility() == 0) {
                    this.activity.slideOut(this.activity.settingsPanel, true, this.activity.effectPanel);
                    return;
                } else if (this.activity.previewPanel.getVisibility() == 0) {
                    this.activity.slideOut(this.activity.previewPanel, true, this.activity.effectPanel);
                    return;
                } else if (this.activity.effectPanel.getVisibility() == 0) {
                    this.activity.slideOut(this.activity.effectPanel, false, this.activity.effectPanel);
                    return;
                } else {
                    this.activity.slideIn(this.activity.effectPanel);
                    return;
                }
            case 2131230830:
                if (this.activity.previewPanel.getVisibility() == 0) {
                    this.activity.slideOut(this.activity.previewPanel, true, this.activity.settingsPanel);
                    return;
                } else if (this.activity.effectPanel.getVisibility() == 0) {
                    this.activity.slideOut(this.activity.effectPanel, true, this.activity.settingsPanel);
                    return;
                } else if (this.activity.settingsPanel.getVisibility() == 0) {
                    this.activity.slideOut(this.activity.settingsPanel, false, this.activity.settingsPanel);
                    return;
                } else {
                    this.activity.slideIn(this.activity.settingsPanel);
                    return;
                }
        }
    }
}
