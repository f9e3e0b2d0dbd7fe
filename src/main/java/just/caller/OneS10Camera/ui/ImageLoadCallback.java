/*
 * Takes the rendered bitmap requested by MagicFragment.requestMagicResult and stores it in
 * editState. It then hands ResultRunnable to runOnUiThread; a non-Bitmap result throws
 * ClassCastException.
 */
package just.caller.OneS10Camera.ui;

import android.graphics.Bitmap;

import just.caller.OneS10Camera.gl.ResultCallback;

class ImageLoadCallback implements ResultCallback {
    final MagicFragment fragment;

    ImageLoadCallback(MagicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void deliver(Object result) {
        fragment.editState.bitmap = (Bitmap) result;
        fragment.getActivity().runOnUiThread(new ResultRunnable(this));
    }
}
