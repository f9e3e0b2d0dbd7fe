package just.caller.OneS10Camera.ui;

import android.graphics.Bitmap;

import app.frames.FrameCell;
import image.ObjectCallback;

class BitmapLoadCallback implements ObjectCallback {
    final CollageFragment fragment;
    final FrameCell editState;

    BitmapLoadCallback(CollageFragment fragment, FrameCell editState) {
        this.fragment = fragment;
        this.editState = editState;
    }

    @Override
    public void onObject(Object result) {
        // Skips null results and results arriving once getActivity() is null, leaving the cell's bitmap
        // unchanged.
        if (result != null && fragment.getActivity() != null) {
            this.editState.bitmap = (Bitmap) result;
        }
    }
}
