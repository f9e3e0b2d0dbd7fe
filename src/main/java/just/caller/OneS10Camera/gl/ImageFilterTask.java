/*
 * A Runnable that takes the view's current bitmap and, when the view has a filter, passes it
 * through BitmapProcessor.filterBitmap at the surface width and height. A non-null result goes to
 * the BitmapTask.
 */
package just.caller.OneS10Camera.gl;

import android.graphics.Bitmap;

import utils.BitmapProcessor;
import task.BitmapTask;

class ImageFilterTask implements Runnable {

    final MagicImageView view;
    final BitmapTask task;

    ImageFilterTask(MagicImageView view, BitmapTask task) {
        this.view = view;
        this.task = task;
    }

    @Override
    public void run() {
        Bitmap b = view.getBitmap();

        if (view.filter != null) {
            b = BitmapProcessor.filterBitmap(b, view.filter, view.surfaceWidth, view.surfaceHeight, false);
        }

        // A null bitmap ends the run without calling the task, so the caller gets no result at
        // all.
        if (b != null) {
            task.execute(b);
        }
    }
}
