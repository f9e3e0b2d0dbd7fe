/*
 * Receives the saved photo's path from captureToFile. In return mode it ends the activity with
 * that path. Otherwise it adds the path to selectedImages, and once the count equals
 * currentStyle.category it posts ShowResultRunnable and re-enables the shutter. In every other
 * case it posts progressRunnable on the UI thread.
 */
package just.caller.OneS10Camera.magic;

import android.util.Log;

import task.BitmapTask;

// 拍照成功後的回調
class PhotoCaptureCallback implements BitmapTask.Callback {
    final CameraActivity activity;

    PhotoCaptureCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        Log.e("qw", ":==" + this.activity.provideResult);
        Log.e("result", ":==" + result);
        if (this.activity.provideResult) {
            CameraActivity.callFinishWithPath(this.activity, result);
            return;
        }
        if (this.activity.currentStyle != null) {
            this.activity.selectedImages.add(result);
            // 是否達到排版設置的圖框張數
            if (this.activity.selectedImages.size() == this.activity.currentStyle.category.intValue()) {
                this.activity.runOnUiThread(new ShowResultRunnable(this));
                this.activity.snapButton.setEnabled(true);
                return;
            }
        }
        // Also reached when currentStyle is null, in which case the path is not kept.
        this.activity.runOnUiThread(this.activity.progressRunnable);
    }
}
