// Stand-in for the GL filter library's bitmap helper: the texture calls only hand out ids, the filter passes run on the CPU.
package utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import filter.Filter;
import sizer.ViewSizer;

public class BitmapProcessor {

    private static int nextTextureId = 1;

    /** Gives a new texture id; no GL texture is made. */
    public static synchronized int createOesTexture() {
        return nextTextureId++;
    }

    /** Gives the texture id to use for the bitmap: usedId when it is one already, else a new one. */
    public static synchronized int loadTexture(Bitmap bitmap, int usedId, boolean recycle) {
        return usedId != -1 ? usedId : nextTextureId++;
    }

    /** The bitmap drawn through the pass's filter, like filterBitmap. */
    public static Bitmap applyFilter(Bitmap bitmap, ViewSizer sizer, int width, int height, boolean flip) {
        return filterBitmap(bitmap, sizer != null ? sizer.filter : Filter.NONE, width, height, flip);
    }

    /**
     * A new bitmap of the source's size with the filter's colour transform; width and height are
     * the GL viewport and are not needed on the CPU. flip mirrors it top to bottom.
     */
    public static Bitmap filterBitmap(Bitmap bitmap, Filter filter, int width, int height, boolean flip) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (flip) {
            canvas.scale(1.0f, -1.0f, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix(filter)));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return result;
    }

    /** Each filter's colour transform (4x5 matrix on RGBA, offsets in 0..255). */
    static ColorMatrix colorMatrix(Filter filter) {
        ColorMatrix matrix = new ColorMatrix();
        switch (filter == null ? Filter.NONE : filter) {
            case SEPIA:
                matrix.set(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case GRAYSCALE:
                matrix.setSaturation(0.0f);
                break;
            case INVERT:
                matrix.set(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0});
                break;
            case WARM:
                matrix.set(new float[]{
                        1.1f, 0, 0, 0, 20,
                        0, 1.0f, 0, 0, 5,
                        0, 0, 0.8f, 0, -10,
                        0, 0, 0, 1, 0});
                break;
            case COOL:
                matrix.set(new float[]{
                        0.8f, 0, 0, 0, -10,
                        0, 1.0f, 0, 0, 5,
                        0, 0, 1.1f, 0, 25,
                        0, 0, 0, 1, 0});
                break;
            case VINTAGE:
                matrix.setSaturation(0.4f);
                matrix.postConcat(new ColorMatrix(new float[]{
                        0.9f, 0, 0, 0, 30,
                        0, 0.85f, 0, 0, 20,
                        0, 0, 0.7f, 0, 10,
                        0, 0, 0, 1, 0}));
                break;
            case BRIGHT:
                matrix.set(new float[]{
                        1, 0, 0, 0, 45,
                        0, 1, 0, 0, 45,
                        0, 0, 1, 0, 45,
                        0, 0, 0, 1, 0});
                break;
            case CONTRAST:
                matrix.set(new float[]{
                        1.5f, 0, 0, 0, -64,
                        0, 1.5f, 0, 0, -64,
                        0, 0, 1.5f, 0, -64,
                        0, 0, 0, 1, 0});
                break;
            case FADE:
                matrix.set(new float[]{
                        0.7f, 0, 0, 0, 50,
                        0, 0.7f, 0, 0, 50,
                        0, 0, 0.7f, 0, 50,
                        0, 0, 0, 1, 0});
                break;
            default:
                break;
        }
        return matrix;
    }
}
