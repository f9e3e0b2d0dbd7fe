// Stand-in for the SimpleCropView library's CropImageView: shows the image with a centred crop frame that follows the mode or ratio, rotates by quarter turns and crops that frame; callbacks arrive on the main thread.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import image.callbacks.BitmapCallback;
import image.callbacks.SuccessCallback;
import image.callbacks.UriCallback;

public class CropImageView extends ImageView {

    public enum CropMode {
        FREE(0, 0), SQUARE(1, 1), RATIO_16_9(16, 9), RATIO_4_3(4, 3), RATIO_3_4(3, 4), RATIO_9_16(9, 16);

        final int x;
        final int y;

        CropMode(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap source;
    private int angle;
    // A ratio of 0:0 is the free mode: the frame is the whole image.
    private int ratioX;
    private int ratioY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    /**
     * A new image starts unrotated.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        angle = 0;
        super.setImageBitmap(bitmap);
    }

    public Bitmap getImageBitmap() {
        return source;
    }

    public void setCropMode(CropMode mode) {
        ratioX = mode.x;
        ratioY = mode.y;
        invalidate();
    }

    /**
     * A custom frame ratio, x wide to y high.
     */
    public void a(int x, int y) {
        ratioX = x;
        ratioY = y;
        invalidate();
    }

    public void a(RotateDegrees degrees) {
        angle = ((angle + degrees.degrees) % 360 + 360) % 360;
        super.setImageBitmap(rotatedSource());
    }

    /**
     * Loads the image at uri into the view.
     */
    public void b(Uri uri, final SuccessCallback callback) {
        // Opens and decodes the whole image on the calling thread; only the callbacks are posted
        // to the main thread. SimpleCropView loads images in the background.
        Bitmap bitmap = null;
        Throwable error = null;
        try {
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            error = e;
        }
        if (bitmap == null) {
            final Throwable reason = error != null ? error : new IOException("cannot decode " + uri);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(reason);
                }
            });
            return;
        }
        setImageBitmap(bitmap);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /**
     * Crops the frame out of the rotated image and hands it to cropCallback; with a saveUri the
     * crop is also written there as JPEG and saveCallback gets the Uri.
     */
    public void a(final Uri saveUri, final BitmapCallback cropCallback, final UriCallback saveCallback) {
        if (source == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    cropCallback.onError(new IllegalStateException("no image to crop"));
                }
            });
            return;
        }
        // Rotating, cropping, compressing and writing all run on the calling thread here, while
        // SimpleCropView crops and saves in the background.
        Bitmap rotated = rotatedSource();
        Rect frame = frameFor(rotated.getWidth(), rotated.getHeight());
        final Bitmap cropped = Bitmap.createBitmap(rotated, frame.left, frame.top, frame.width(), frame.height());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cropCallback.onBitmap(cropped);
            }
        });
        if (saveUri != null && saveCallback != null) {
            try {
                OutputStream out = getContext().getContentResolver().openOutputStream(saveUri);
                try {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } finally {
                    out.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        saveCallback.onUri(saveUri);
                    }
                });
            } catch (final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        saveCallback.onError(e);
                    }
                });
            }
        }
    }

    private Bitmap rotatedSource() {
        if (angle == 0 || source == null) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    // The largest rectangle of the current ratio that fits in w x h, centred.
    private Rect frameFor(int w, int h) {
        if (ratioX <= 0 || ratioY <= 0) {
            return new Rect(0, 0, w, h);
        }
        // This centred fit is the only frame there is. For example, 16:9 in 1000 x 1000 gives
        // scale min(62.5, 111.1) = 62.5, so a 1000 x 563 frame at top 218. SimpleCropView instead
        // lets the user drag and resize its frame.
        float scale = Math.min((float) w / ratioX, (float) h / ratioY);
        int fw = Math.max(1, Math.min(w, Math.round(ratioX * scale)));
        int fh = Math.max(1, Math.min(h, Math.round(ratioY * scale)));
        int left = (w - fw) / 2;
        int top = (h - fh) / 2;
        return new Rect(left, top, left + fw, top + fh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        RectF frame = new RectF(frameFor(getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()));
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        // Only the frame outline is drawn. SimpleCropView also dims the area outside the frame and
        // draws handles.
        canvas.drawRect(frame, framePaint);
    }
}
