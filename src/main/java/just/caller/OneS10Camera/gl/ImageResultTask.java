/*
 * A Runnable that takes the view's current bitmap, filters it at surface size when the view has a
 * filter, and delivers the result to a ResultCallback.
 */
package just.caller.OneS10Camera.gl;

import android.graphics.Bitmap;

import utils.BitmapProcessor;

class ImageResultTask implements Runnable {

    final MagicImageView view;
    final ResultCallback callback;

    ImageResultTask(MagicImageView view, ResultCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap b = view.getBitmap();

        if (view.filter != null) {
            b = BitmapProcessor.filterBitmap(b, view.filter, view.surfaceWidth, view.surfaceHeight, false);
        }

        // A null bitmap skips deliver, so the callback is never told that nothing was produced.
        if (b != null) {
            callback.deliver(b);
        }
    }
}
