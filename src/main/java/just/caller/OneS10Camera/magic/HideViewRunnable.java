package just.caller.OneS10Camera.magic;

class HideViewRunnable implements Runnable {
    final CameraActivity activity;

    HideViewRunnable(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void run() {
        // Hides filterNameText; visibility 8 is View.GONE.
        this.activity.filterNameText.setVisibility(8);
    }
}
