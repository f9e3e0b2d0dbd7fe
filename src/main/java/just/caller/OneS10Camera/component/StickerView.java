/*
 * Draws one drawable as a sticker inside an overlay view that fills its parent, and lets a touch
 * pick it up and drag it. setImageDrawable clears the stored rectangle, so the next size change or
 * draw centres the sticker again. A touch that starts on the rectangle calls the listener's
 * selectItem and then moveToEnd with this view, and MOVE events shift the rectangle by the
 * finger's movement. A down on the delete circle while in edit calls removeItem instead. A gesture
 * that starts outside both returns false at its down, so the rest of that gesture is not delivered
 * to this view.
 */
package just.caller.OneS10Camera.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker drawn over the photo. The view covers the whole layer; the sticker itself is a
 * rectangle inside it that a touch selects and a drag moves. While in edit it shows a frame with a
 * delete corner at its top left.
 */
public class StickerView extends View {
    /**
     * While null nothing is drawn and placeInCentre does nothing, so bounds stay empty.
     */
    private Drawable drawable;
    private StickerListener listener;
    private boolean inEdit;
    /**
     * Sticker rectangle in view pixels. An empty rectangle means "not placed yet" and triggers
     * centring. Dragging offsets it without limits, so it can move past the view's edges.
     */
    private final RectF bounds = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used both to draw the circle and to hit-test it, so what is drawn and what is touchable
     * match.
     */
    private final float deleteRadius;
    private float lastX;
    private float lastY;
    /**
     * Set only by a down inside the rectangle. lastX and lastY hold the previous touch point while
     * it is set.
     */
    private boolean dragging;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 12 dp to pixels; at density 3 the radius is 36 px.
        deleteRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStrokeWidth(2 * density);
    }

    public interface StickerListener {
        void removeItem();

        void moveToEnd(StickerView stickerView);

        void selectItem(StickerView stickerView);
    }

    public void setImageDrawable(Drawable drawable) {
        this.drawable = drawable;
        // Clearing the rectangle makes the new drawable get centred with its own aspect ratio, not
        // fitted into the old rectangle.
        bounds.setEmpty();
        invalidate();
    }

    public void setOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only an unplaced sticker is centred, so a resize keeps a moved sticker where the user
        // left it.
        if (bounds.isEmpty()) {
            placeInCentre(w, h);
        }
    }

    // A third of the shorter side, keeping the drawable's aspect ratio, centred.
    private void placeInCentre(int w, int h) {
        if (drawable == null || w <= 0 || h <= 0) {
            return;
        }
        // Example: a 1080x1920 view gives side 360. A 200x100 drawable gives scale 1.8 and a
        // 360x180 sticker, placed at bounds (360, 870, 720, 1050).
        float side = Math.min(w, h) / 3f;
        // Drawables without an intrinsic size report -1; clamping to 1 keeps the scale positive
        // and avoids dividing by zero.
        float iw = Math.max(1, drawable.getIntrinsicWidth());
        float ih = Math.max(1, drawable.getIntrinsicHeight());
        float scale = side / Math.max(iw, ih);
        float sw = iw * scale;
        float sh = ih * scale;
        bounds.set((w - sw) / 2f, (h - sh) / 2f, (w + sw) / 2f, (h + sh) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null) {
            return;
        }
        // Covers a drawable set after the view was already sized, when onSizeChanged had nothing
        // to place.
        if (bounds.isEmpty()) {
            placeInCentre(getWidth(), getHeight());
        }
        // The int casts drop the fraction, so the drawable may sit up to a pixel inside the frame
        // drawn from the float rectangle.
        drawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        drawable.draw(canvas);
        if (inEdit) {
            canvas.drawRect(bounds, framePaint);
            // The circle is centred on the top-left corner, so three quarters of it lie outside
            // the frame.
            canvas.drawCircle(bounds.left, bounds.top, deleteRadius, deletePaint);
            // Each line spans d on both axes around the corner, forming an X inside the circle.
            float d = deleteRadius / 2f;
            canvas.drawLine(bounds.left - d, bounds.top - d, bounds.left + d, bounds.top + d, crossPaint);
            canvas.drawLine(bounds.left - d, bounds.top + d, bounds.left + d, bounds.top - d, crossPaint);
        }
    }

    private boolean onDeleteCorner(float x, float y) {
        float dx = x - bounds.left;
        float dy = y - bounds.top;
        // Compares squared distances, so no square root is needed. With radius 36, a touch 20 px
        // right of and 20 px below the corner gives 800 <= 1296, which is a hit.
        return dx * dx + dy * dy <= deleteRadius * deleteRadius;
    }

    /**
     * Touches outside the sticker are not taken, so they reach the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Checked before bounds.contains because most of the circle lies outside the
                // rectangle. A point on both counts as delete.
                if (inEdit && onDeleteCorner(x, y)) {
                    if (listener != null) {
                        listener.removeItem();
                    }
                    return true;
                }
                if (!bounds.contains(x, y)) {
                    return false;
                }
                if (listener != null) {
                    listener.selectItem(this);
                    listener.moveToEnd(this);
                }
                dragging = true;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moving by the change since the last event keeps the grab point under the
                    // finger instead of snapping the corner to it.
                    bounds.offset(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports whether this gesture was taken here, then resets the flag so the next
                // gesture starts clean.
                boolean handled = dragging;
                dragging = false;
                return handled;
            default:
                return dragging;
        }
    }
}
