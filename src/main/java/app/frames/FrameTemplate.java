/*
 * Describes one collage layout: its cells, a base width and height in layout units, a numeric
 * category, and either a preview source or a resource id for its thumbnail. The orientation is
 * derived from the base aspect ratio at construction. The preview bitmap is decoded on first
 * request from source and cached, with its drawable wrapper, in transient fields, so both are
 * rebuilt after deserialization. releaseAll recycles them together with each cell's bitmaps and
 * cancels pending cell tasks.
 */
package app.frames;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cache.CacheStrategy;
import just.caller.OneS10Camera.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FrameTemplate implements Serializable {
    /**
     * Chosen by updateOrientation from baseWidth / baseHeight.
     */
    public enum Orientation {
        PORTRAIT, SQUARE, LANDSCAPE
    }

    public Float baseWidth;
    public Float baseHeight;
    public Integer index;
    public Integer category;
    public String source;
    public Orientation orientation;
    /**
     * Kept as a string. When it holds only digits, loadInto parses it as a drawable id, and the
     * repository treats such templates as built-in.
     */
    public String resourceId;

    public List<String> labels = new ArrayList<String>();
    public List<FrameCell> cells = new ArrayList<FrameCell>();

    private transient Drawable previewDrawable;
    private transient Bitmap previewBitmap;

    String drawablePrefix = "drawable://";

    /**
     * Private, so every template is created through the public constructor, which also sets source
     * and resourceId.
     */
    private FrameTemplate(int index, ArrayList<FrameCell> cells, float baseWidth, float baseHeight, int category){
        this.index = index;
        this.cells = cells;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        this.category = category;
        updateOrientation();
    }

    public FrameTemplate(int index, ArrayList<FrameCell> cells, String source, String resourceId, float baseWidth, float baseHeight, int category) {
        this(index, cells, baseWidth, baseHeight, category);
        this.source = source;
        this.resourceId = resourceId;
    }

    /**
     * To apply a view layout relative to container size.
     * @param view Some kind of view
     * @param contentSize A container size
     */
    public void applyLayoutSize(View view, Point contentSize) {
        // The view must already carry layout params; they are resized in place and set back so
        // that the new size is applied.
        if (view == null) return;
        Point original = new Point(baseWidth.intValue(), baseHeight.intValue());
        Point fit = fitSize(original, contentSize);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = fit.x;
        params.height = fit.y;
        view.setLayoutParams(params);
    }

    // Scales content to the container width, or to its height when too tall, keeping the aspect ratio
    private Point fitSize(Point content, Point container) {
        // For a 450x600 base in a 1080x1200 container: the ratio is 0.75, so a width of 1080 gives
        // a height of 1440. That exceeds 1200, so the height becomes 1200 and the width 900.
        float ratio = (float) content.x / content.y;
        float width = container.x;
        float height = width / ratio;
        if (height > container.y) {
            height = container.y;
            width = height * ratio;
        }
        // Casting truncates, so a result can be up to a pixel smaller than the exact fit.
        return new Point((int) width, (int) height);
    }

    private void recycleBitmap() {
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

    public void loadInto(ImageView view, Context context, int width) {
        // Only an all-digit resourceId is loaded, through the image loader with a transparent
        // placeholder and the preview cache strategy; for any other id the view is left untouched.
        if(TextUtils.isDigitsOnly(resourceId)) {
            loader.ImageLoader
                    .with(context)
                    .load(Integer.parseInt(resourceId))
                    .apply(new request.ImageOptions().placeholder(R.color.transparent).cacheStrategy(CacheStrategy.PREVIEW))
                    .into(view);
        }
    }

    public Drawable loadDrawable(Resources resources) {
        // A null bitmap leaves the drawable null, so the next call tries to decode again.
        if (previewDrawable == null) {
            Bitmap bitmap = loadBitmap(resources);
            if (bitmap != null) {
                previewDrawable = new BitmapDrawable(resources, bitmap);
            }
        }
        return previewDrawable;
    }

    public Bitmap loadBitmap(Resources resources) {
        if (source == null) return null;
        if (previewBitmap == null) {
            Bitmap bmp;
            // An all-digit source is a drawable id; anything else is read as a file path. Setting
            // inScaled to false keeps the decoded size free of density scaling.
            if (TextUtils.isDigitsOnly(source)) {
                int resId = Integer.parseInt(source);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                bmp = BitmapFactory.decodeResource(resources, resId, options);
            } else {
                String filePath = source;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                bmp = BitmapFactory.decodeFile(filePath, options);
            }
            // A failed decode stores null here, so a later call retries.
            previewBitmap = bmp;
        }
        return previewBitmap;
    }

    public void releaseAll() {
        recycleBitmap();
        // The drawable wraps the bitmap that was just recycled, so it is dropped too; loadDrawable
        // rebuilds both on its next call.
        if (previewDrawable != null) {
            previewDrawable = null;
        }

        for (int i = 0; i < cells.size(); i++) {
            FrameCell cell = cells.get(i);
            if (cell.bitmap != null && !cell.bitmap.isRecycled()) {
                cell.bitmap.recycle();
                cell.bitmap = null;
            }
            if (cell.thumbnail != null && !cell.thumbnail.isRecycled()) {
                cell.thumbnail.recycle();
                cell.thumbnail = null;
            }
            if (cell.bitmapTask != null) {
                // cancel(true) may interrupt the thread running the task, whose bitmap has no cell
                // to go to once the cell bitmaps are released.
                cell.bitmapTask.cancel(true);
                cell.bitmapTask = null;
            }
        }
    }

    public void updateOrientation() {
        // Compares the float ratio: 450x450 gives 1 (SQUARE), 600x450 gives about 1.33
        // (LANDSCAPE), 450x600 gives 0.75 (PORTRAIT). Call it again after changing either base
        // size.
        orientation = baseWidth/baseHeight == 1 ? Orientation.SQUARE : baseWidth/baseHeight > 1 ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }
}
