/*
 * Run on the UI thread by PhotoCaptureCallback. It passes the collected paths and
 * currentStyle.index to finishWithImages, so that index must not be null.
 */
package just.caller.OneS10Camera.magic;

class ShowResultRunnable implements Runnable {
    private final PhotoCaptureCallback owner;

    ShowResultRunnable(PhotoCaptureCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        CameraActivity activity = this.owner.activity;
        CameraActivity.callFinishWithImages(activity, activity.selectedImages, this.owner.activity.currentStyle.index);
    }
}
