/*
 * Holds one cell of a frame template: its position and size in the template's base units, a border
 * flag, image paths and the image state used at runtime. The overloaded constructors all lead into
 * the full one, which copies width and height into cellWidth and cellHeight when those are not
 * given. The bitmaps, the loading task and the bound view are transient, so after the list is read
 * back from storage they are null until bindView is called or the images are loaded again.
 */
package app.frames;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.Serializable;

public class FrameCell implements Serializable {
    /**
     * Boxed values; the copy constructor does not set cellWidth or cellHeight, so a copy holds
     * null here.
     */
    public Float cellWidth;
    public Float cellHeight;
    public Float x;
    public Float y;
    public Float width;
    public Float height;
    /**
     * Drawable id for this cell; only the five-argument constructor sets it, and every other
     * constructor leaves it at 0.
     */
    public int resourceId;
    public Boolean hasBorder;
    public String path;
    public String primaryPath;
    public String secondaryPath;

    public transient AsyncTask<String, Void, Bitmap> bitmapTask;
    public transient Bitmap thumbnail;
    public transient Bitmap bitmap;
    public transient Bitmap originalBitmap;
    public transient ImageView imageView;

    public int rotation;
    public int order;
    public boolean flagged;

    public FrameCell(float x, float y, float width, float height,
                     float cellWidth, float cellHeight, boolean hasBorder,
                     String primaryPath, String secondaryPath) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.hasBorder = hasBorder;
        this.primaryPath = primaryPath;
        this.secondaryPath = secondaryPath;
    }

    /**
     * Chains through the seven-argument constructor with no border and no paths, so the cell size
     * equals its width and height.
     */
    public FrameCell(float x, float y, float width, float height, int resourceId) {
        this(x, y, width, height, false, null, null);
        this.resourceId = resourceId;
    }

    public FrameCell(float x, float y, float width, float height, boolean hasBorder, String primaryPath) {
        this(x, y, width, height, width, height, hasBorder, primaryPath, null);
    }

    public FrameCell(float x, float y, float width, float height, boolean hasBorder,
                     String primaryPath, String secondaryPath) {
        this(x, y, width, height, width, height, hasBorder, primaryPath, secondaryPath);
    }

    public FrameCell(FrameCell other) {
        x = other.x;
        y = other.y;
        width = other.width;
        height = other.height;
        hasBorder = other.hasBorder;
        primaryPath = other.primaryPath;

        flagged = other.flagged;
        rotation = other.rotation;
        order = other.order;
        path = other.path;

        // A recycled bitmap can't be read, so in that case the copy keeps no image. Otherwise
        // originalBitmap refers to the same new bitmap as bitmap.
        if(other.bitmap != null && !other.bitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap(other.bitmap);
            originalBitmap = bitmap;
        }
    }

    /**
     * Only records the path and the view; it starts no loading.
     */
    public void bindView(String path, ImageView imageView) {
        this.path = path;
        this.imageView = imageView;
    }
}
