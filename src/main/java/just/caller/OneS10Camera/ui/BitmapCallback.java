/*
 * Takes a filter result, stores it as the editor's edited bitmap, and posts PageUpdateRunnable to
 * the UI thread to show it under this callback's index.
 */
package just.caller.OneS10Camera.ui;

import android.graphics.Bitmap;

import just.caller.OneS10Camera.gl.ResultCallback;

class BitmapCallback implements ResultCallback {
    final int index;
    final FilterSelectListener owner;

    BitmapCallback(FilterSelectListener owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void deliver(Object result) {
        this.owner.owner.editedBitmap = (Bitmap) result;
        this.owner.owner.getActivity().runOnUiThread(new PageUpdateRunnable(this));
    }
}
