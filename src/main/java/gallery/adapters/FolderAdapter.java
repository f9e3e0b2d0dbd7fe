/*
 * Binds a list of Bucket folders to a two-column RecyclerView grid. The constructor fixes a square
 * thumbnail size from the screen width, and each view holder sizes its views to it once.
 * onBindViewHolder then fills the name, count and cover image for each position. A tap on a
 * thumbnail goes through FolderClickListener, which reads the Bucket stored as the thumbnail's tag
 * during binding and hands it to the FolderSelectionListener. Newly reached positions slide in
 * from the left, tracked by lastAnimatedPosition, and a recycled holder has its animation cleared.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gallery.R;

import model.Bucket;
import utils.MediaLoader;
import loader.ImageLoader;
import cache.CacheStrategy;
import request.ImageOptions;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    /**
     * Read by position in getItemCount and onBindViewHolder. The constructor stores the caller's
     * list as given.
     */
    public ArrayList<Bucket> items;
    protected Context context;
    protected int itemSize;
    /**
     * Package-private so FolderClickListener can call it when a thumbnail is tapped.
     */
    FolderSelectionListener listener;
    private MediaLoader imageLoader;

    /**
     * Highest position that has started the enter animation. The value -1 means none yet, so
     * position 0 animates on its first bind.
     */
    private int lastAnimatedPosition = -1;
    private int thumbnailMargin;

    public interface FolderSelectionListener {
        void onFolderClick(Bucket bucket);
    }

    public FolderAdapter(Context context, ArrayList<Bucket> items, FolderSelectionListener selectedListener) {

        this.context = context;
        this.listener = selectedListener;

        imageLoader = MediaLoader.getInstance();
        DisplayMetrics screenSize = imageLoader.getDisplayMetrics(context);

        thumbnailMargin = imageLoader.dpToPx(this.context, 5);

        // Two thumbnails per row: half the screen width minus a margin on each side. For example,
        // a 1080 px screen with a 15 px margin gives 540 - 30 = 510 px, and the outer frame is
        // back to 540 px.
        itemSize = screenSize.widthPixels / 2;
        itemSize = itemSize - (2 * thumbnailMargin);

        this.items = items;
    }

    class FolderViewHolder extends RecyclerView.ViewHolder
    {
        private View frameView;
        private View thumbnailView;
        private ImageView imageView;
        private View checkView;
        private LinearLayout infoLayout;
        private TextView nameView;
        private TextView countView;
        private View itemView;

        FolderViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            frameView = itemView.findViewById(R.id.image);
            thumbnailView = itemView.findViewById(R.id.frame);
            imageView = (ImageView) itemView.findViewById(R.id.media_image);
            checkView = itemView.findViewById(R.id.check);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.info);
            nameView = (TextView) itemView.findViewById(R.id.name);
            countView = (TextView) itemView.findViewById(R.id.count);

            // Square thumbnail size
            thumbnailView.getLayoutParams().height = itemSize;
            thumbnailView.getLayoutParams().width = itemSize;

            // Outer frame also covers the thumbnail margins
            frameView.getLayoutParams().height = itemSize + (2 * thumbnailMargin);
            frameView.getLayoutParams().width = itemSize + (2 * thumbnailMargin);

            infoLayout.setVisibility(View.VISIBLE);

            // Margins are only applied from Lollipop on. The cast requires the thumbnail's parent
            // to be a FrameLayout, so that its layout params are FrameLayout.LayoutParams.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)thumbnailView.getLayoutParams();
                params.setMargins(thumbnailMargin, thumbnailMargin, thumbnailMargin, thumbnailMargin);
            }
        }

        void cancelAnimation() {
            itemView.clearAnimation();
        }
    }

    // Slides in items that have not been shown yet
    private void runEnterAnimation(RecyclerView.ViewHolder holder, int position) {

        // Only positions beyond the highest animated one slide in, so scrolling back to earlier
        // items shows them without animation.
        if (position > lastAnimatedPosition)
        {
            Animation anim = AnimationUtils.loadAnimation(this.context, android.R.anim.slide_in_left);
            holder.itemView.startAnimation(anim);
            lastAnimatedPosition = position;
        }

        final int animateOffset = 1;
        // Binding position 1 (or position 0 when the list has at most one item) resets the mark to
        // that position, even if it was higher. With 5 items, after reaching 4, rebinding position
        // 1 makes positions 2 to 4 slide in again the next time they are bound.
        if (position == (items.size() > animateOffset ? animateOffset : 0))
            lastAnimatedPosition = position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewRecycled(FolderViewHolder holder){
        // Clears any running slide so a reused view does not carry it to its next position.
        if (holder instanceof FolderViewHolder) {
            FolderViewHolder h = (FolderViewHolder) holder;
            h.cancelAnimation();
        }
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {

        Bucket bucket = items.get(position);
        View view = holder.itemView;

        runEnterAnimation(holder,  position);

        // Loads the cover into the holder's ImageView with a grey placeholder and the thumbnail
        // cache strategy.
        ImageLoader.with(context)
                .load(bucket.coverPath)
                .apply(new ImageOptions().placeholder(R.color.grey_800).cacheStrategy(CacheStrategy.THUMBNAILS))
                .into(holder.imageView);

        holder.nameView.setText(bucket.name);
        holder.countView.setText(" (" + bucket.count + ")");
        // The tag carries the Bucket to FolderClickListener. A new listener is attached on every
        // bind, replacing the previous one.
        holder.thumbnailView.setTag(bucket);
        holder.thumbnailView.setOnClickListener(new FolderClickListener(this));
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        int layoutId = R.layout.gallery_media_item;
        // Inflated with attachToRoot false because RecyclerView adds the view itself.
        View view = inflater.inflate(layoutId, parent, false);
        return new FolderViewHolder(view);
    }
}
