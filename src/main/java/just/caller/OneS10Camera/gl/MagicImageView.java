/*
 * Keeps one still bitmap for a GL-drawn filter view and can return a contrast-adjusted copy of it.
 * setImageBitmap takes the bitmap's size as the output size and calls adjustSize and onPrepareDraw
 * before requesting a render. setMode only stores a level and requests a render; getBitmap turns
 * that level into a colour matrix each time it is called. requestBitmap and openCamera each pass
 * this view and the given callback or task to queueEvent.
 */
package just.caller.OneS10Camera.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;

import filter.Filter;
import task.BitmapTask;
import widget.BaseGlView;

/**
 * Shows one still image through the filter engine. The mode level (0 = none) is a contrast step
 * applied to the image that getBitmap hands on; the filter is applied on top by the result tasks.
 */
public class MagicImageView extends BaseGlView {

    /**
     * The caller's bitmap, held by reference; release only drops it.
     */
    private Bitmap bitmap;
    /**
     * Contrast level; 0 makes getBitmap return the stored bitmap itself.
     */
    private int mode;

    public MagicImageView(Context context) {
        this(context, null);
    }

    public MagicImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        getHolder().addCallback(this);
        this.scaleType = ScaleType.CENTER_INSIDE;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null bitmap skips the size and prepare steps, so the previous output size stays, and
        // only a render is requested.
        if (bitmap != null) {
            this.outputWidth = bitmap.getWidth();
            this.outputHeight = bitmap.getHeight();
            adjustSize(0, false, false);
            onPrepareDraw();
        }
        requestRender();
    }

    /**
     * The image with the current mode applied (the same bitmap at mode 0), or null with no image.
     */
    public Bitmap getBitmap() {
        Bitmap source = this.bitmap;
        if (source == null || this.mode == 0) {
            return source;
        }
        // Example: mode 2 gives scale 1.2 and offset -25.6, so a channel at 200 becomes 214.4, 128
        // stays 128 and 50 becomes 34.4. Mode -10 gives scale 0, which turns every channel into
        // 128.
        float scale = 1.0f + 0.1f * this.mode;
        float offset = 128.0f * (1.0f - scale);
        // Rows map R, G and B through the same scale plus offset, and the last row passes alpha
        // through unchanged.
        ColorMatrix matrix = new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0});
        // A new bitmap is made on every call with a non-zero mode, and the caller owns it.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0.0f, 0.0f, paint);
        return result;
    }

    /** Back to the unfiltered image at mode 0. */
    public void reset() {
        this.mode = 0;
        setFilter(Filter.NONE);
    }

    /** Delivers the filtered image to the callback. */
    public void requestBitmap(ResultCallback callback) {
        queueEvent(new ImageResultTask(this, callback));
    }

    /** Hands the filtered image to the task, which saves it. */
    @Override
    public void openCamera(BitmapTask task) {
        queueEvent(new ImageFilterTask(this, task));
    }

    /** Drops the image; the bitmap belongs to the caller and is not recycled. */
    public void release() {
        this.bitmap = null;
    }

    public void reloadImage() {
        // Runs setImageBitmap again with the same bitmap, which recomputes the output size and
        // prepares drawing again.
        setImageBitmap(this.bitmap);
    }

    public void setMode(int level) {
        this.mode = level;
        requestRender();
    }
}
