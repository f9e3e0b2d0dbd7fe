package just.caller.OneS10Camera.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import image.callbacks.BitmapCallback;
import app.menu.MenuActivity;

/**
 * Stores the cropped bitmap in effectRegistry, sets RESULT_OK, then finishes the host. A failed
 * crop only hides the progress.
 */
class CropBitmapCallback implements BitmapCallback {
    final CropFragment fragment;

    CropBitmapCallback(CropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {
        fragment.hideProgress();
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        fragment.hideProgress();
        // The bitmap is stored before the result is set, since the receiver reads it from
        // effectRegistry.
        MenuActivity.effectRegistry.bitmap = bitmap;
        fragment.getActivity().setResult(Activity.RESULT_OK, new Intent());
        fragment.getActivity().finish();
    }
}
