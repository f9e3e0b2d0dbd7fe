/*
 * Lists frame templates as small square thumbnails in a RecyclerView and reports taps through a
 * ThumbSelectListener. The constructor converts 50 dp to pixels once, and each holder sizes its
 * thumbnail from that value. Each bind loads the template's image, tints the row at index selected
 * pink, and shows the badge only at position 1. Taps on a row's container go through
 * ThumbClickListener, which passes the template at that position to selectListener.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.frames.FrameTemplate;
import app.util.DensityUtil;
import just.caller.OneS10Camera.R;
import just.caller.OneS10Camera.gl.ResultCallback;

import java.util.ArrayList;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbHolder> {
    private ResultCallback listener;

    ThumbSelectListener selectListener;
    private Context context;
    public ArrayList<FrameTemplate> items;
    /**
     * Index of the tinted row; as an int field it starts at 0, so the first template is
     * highlighted until the value changes.
     */
    public int selected;
    /**
     * Pixel size from DensityUtil.dpToPx for 50 dp; it is set in the constructor, which runs
     * before any holder reads it.
     */
    private int thumbSize;

    protected class ThumbHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        FrameLayout frame;
        ImageView thumb;
        View badge;

        public ThumbHolder(View itemView) {
            super(itemView);
            this.container = (LinearLayout) itemView.findViewById(R.id.container);
            this.frame = (FrameLayout) itemView.findViewById(R.id.frame_state);
            this.thumb = (ImageView) itemView.findViewById(R.id.thumb_state);
            this.badge = itemView.findViewById(R.id.badge2);
            this.frame.setPadding(0, 0, 0, 0);
            this.thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.thumb.setPadding(5, 5, 5, 5);
            // The inner class reads the outer thumbSize; the thumbnail is 10 px smaller than
            // thumbSize on each side, to leave room for the 5 px padding on every edge, so a
            // thumbSize of 100 gives 90.
            this.thumb.getLayoutParams().width = thumbSize - 10;
            this.thumb.getLayoutParams().height = thumbSize - 10;
        }

        protected void onClick(View view) {
            ThumbnailAdapter.this.listener.deliver(view.getTag());
            Toast.makeText(context, "aaaa", Toast.LENGTH_SHORT).show();
            ThumbnailAdapter.this.selected = (Integer) view.getTag(R.string.collage_title);
            ThumbnailAdapter.this.notifyDataSetChanged();
        }
    }

    public interface ThumbSelectListener {
        void onThumbSelected(FrameTemplate frameTemplate);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public ThumbnailAdapter(Context context, ArrayList<FrameTemplate> items, ThumbSelectListener selectListener) {
        this.context = context;
        this.items = items;
        this.selectListener = selectListener;
        this.thumbSize = DensityUtil.getInstance().dpToPx(context, 50.0f);
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ThumbHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fm_thumb_b, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ThumbHolder thumbHolder, int position) {
        FrameTemplate frameTemplate = this.items.get(position);
        frameTemplate.loadInto(thumbHolder.thumb, this.context, this.thumbSize);
        boolean showBadge = true;
        // A recycled holder may still carry an earlier tint or background, so rows other than
        // selected have both cleared.
        if (position == this.selected) {
            thumbHolder.thumb.setColorFilter(ContextCompat.getColor(this.context, R.color.pink));
        } else {
            thumbHolder.thumb.clearColorFilter();
            thumbHolder.thumb.setBackgroundResource(0);
        }
        View badge = thumbHolder.badge;
        // The badge shows for position 1 only; every other row sets it to GONE, so it takes no
        // space.
        if (position != 1) {
            showBadge = false;
        }
        badge.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        // Position and template are kept on the frame view for the click handler
        thumbHolder.frame.setTag(R.string.collage_title, position);
        thumbHolder.frame.setTag(frameTemplate);
        // The listener goes on the container, not the frame, and keeps the position from this
        // bind.
        thumbHolder.container.setOnClickListener(new ThumbClickListener(this, position));
    }
}
