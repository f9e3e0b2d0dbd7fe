/*
 * Shows ImageItem thumbnails in a four-column RecyclerView grid and, when selectable, tracks which
 * items the user has picked. The constructor computes the square cell size, and each view holder
 * sizes its frame and attaches one ImageClickListener. onBindViewHolder loads the image, tags the
 * frame with its item and shows or hides the check mark. On a tap, ImageClickListener flips
 * item.selected, updates selectedItems and the check view via showSelection, then reports the tap
 * to ItemClickListener.
 */
package gallery.adapters;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gallery.R;

import model.ImageItem;
import utils.MediaLoader;
import loader.ImageLoader;
import cache.CacheStrategy;
import request.ImageOptions;

import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    public ArrayList<ImageItem> items;
    /**
     * Stays null until the first selection toggle in ImageClickListener creates it. It holds the
     * same ImageItem objects that are in items.
     */
    public ArrayList<ImageItem> selectedItems = null;
    protected Context context;
    protected int itemSize;
    /**
     * When false, taps are only forwarded to the listener and no selection changes.
     */
    boolean selectable = false;
    ItemClickListener listener;
    MediaLoader imageLoader;
    /**
     * Set true to bind without the enter animation. lastAnimatedPosition then stays unchanged
     * during those binds.
     */
    public boolean skipAnimation = false;

    private int lastAnimatedPosition = -1;
    private int thumbnailMargin;

    public interface ItemClickListener {
        void onItemClick(ImageItem imageItem);
    }

    public ImageGridAdapter(Context context, ArrayList<ImageItem> items, ItemClickListener selectedListener, boolean selectable) {

        this.context = context;
        this.listener = selectedListener;
        this.selectable = selectable;

        imageLoader = MediaLoader.getInstance();
        DisplayMetrics screenSize = imageLoader.getDisplayMetrics(context);

        thumbnailMargin = imageLoader.dpToPx(this.context, 2);

        // Four cells per row. For example, a 1080 px screen with a 6 px margin gives 270 - 12 =
        // 258 px per thumbnail.
        itemSize = screenSize.widthPixels / 4;
        itemSize = itemSize - (2 * thumbnailMargin);

        this.items = items;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder
    {
        View imgFrame;
        View checkFrame;
        private ImageView imageView;
        private View itemView;

        ImageViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            imgFrame = itemView.findViewById(R.id.frame);
            imageView = (ImageView) itemView.findViewById(R.id.media_image);
            checkFrame = itemView.findViewById(R.id.check);

            // Square thumbnail size
            imgFrame.getLayoutParams().height = itemSize;
            imgFrame.getLayoutParams().width = itemSize;

            // Margins are set only from Lollipop on. The cast needs the frame's parent to be a
            // FrameLayout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)imgFrame.getLayoutParams();
                params.setMargins(thumbnailMargin, thumbnailMargin, thumbnailMargin, thumbnailMargin);
            }

            // One listener per holder. It finds the current item through the frame's tag, which
            // onBindViewHolder replaces on each bind.
            imgFrame.setOnClickListener(new ImageClickListener(this, ImageGridAdapter.this));
        }

        void cancelAnimation()
        {
            itemView.clearAnimation();
        }
    }

    // Slides in items that have not been shown yet
    private void runEnterAnimation(RecyclerView.ViewHolder holder, int position) {
        if (position > lastAnimatedPosition)
        {
            Animation anim = AnimationUtils.loadAnimation(this.context, android.R.anim.slide_in_left);
            holder.itemView.startAnimation(anim);
            lastAnimatedPosition = position;
        }

        final int animateOffset = 2;
        // Binding position 2 (or position 0 when there are at most two items) resets the mark to
        // that position. With 10 items, after scrolling to 9, rebinding position 2 lets positions
        // 3 to 9 slide in again when they are next bound.
        if (position == (items.size() > animateOffset ? animateOffset : 0))
            lastAnimatedPosition = position;
    }

    /**
     * INVISIBLE rather than GONE keeps the check view's space in the layout.
     */
    void showSelection(ImageItem item, View checkView) {
        checkView.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewRecycled(ImageViewHolder holder){
        // Clears any running slide so a reused view does not bring it to a new position.
        holder.cancelAnimation();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {

        ImageItem item = items.get(position);
        View view = holder.itemView;

        if (!skipAnimation)
            runEnterAnimation(holder,  position);

        ImageLoader.with(context)
                .load(item.path)
                .apply(new ImageOptions().placeholder(R.color.grey_800).cacheStrategy(CacheStrategy.THUMBNAILS))
                .into(holder.imageView);

        holder.imgFrame.setTag(item);
        // Reapplied on every bind because a recycled holder may still show the previous item's
        // check state.
        showSelection(item, holder.checkFrame);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        int layoutId = R.layout.gallery_media_item;
        View view = inflater.inflate(layoutId, parent, false);
        return new ImageViewHolder(view);
    }
}
