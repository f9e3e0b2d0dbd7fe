/*
 * Shows ImageItem thumbnails as small square previews, about four and a half per screen width. The
 * constructor computes the size, and each view holder sizes its frame and image and makes the
 * overlay visible. onBindViewHolder loads the image, tags the frame with the item and attaches a
 * ToastClickListener, which shows a fixed toast when tapped.
 */
package gallery.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {

    public ArrayList<ImageItem> items;
    protected Context context;
    protected int itemSize;
    PreviewCallback listener;
    /**
     * Initialised at declaration so the constructor can use it for the display metrics and the dp
     * conversion.
     */
    private MediaLoader imageLoader = MediaLoader.getInstance();
    private int thumbnailMargin;
    public interface PreviewCallback {
    }

    public PreviewAdapter(Context context, ArrayList<ImageItem> items, PreviewCallback selectedListener) {

        this.context = context;
        this.listener = selectedListener;

        DisplayMetrics screenSize = imageLoader.getDisplayMetrics(context);

        thumbnailMargin = imageLoader.dpToPx(this.context, 5);

        // Divides the width by 4.5 in float and then truncates. A 1080 px screen gives 240, and
        // subtracting two 15 px margins leaves 210 px.
        itemSize = (int)(screenSize.widthPixels / 4.5f);
        itemSize = itemSize - (2 * thumbnailMargin);

        this.items = items;
    }

    class PreviewViewHolder extends RecyclerView.ViewHolder
    {
        private FrameLayout frameView;
        private ImageView imageView;
        private View overlayView;
        private View itemView;

        PreviewViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            frameView = (FrameLayout) itemView.findViewById(R.id.frame);
            imageView = (ImageView) itemView.findViewById(R.id.media_image);
            overlayView = itemView.findViewById(R.id.overlay);

            // Frame and image are both set to itemSize. The margins set below go on the left, top
            // and bottom only, so neighbouring items sit one margin apart. Those margins require
            // the frame's params to be RecyclerView.LayoutParams, as they are for a view attached
            // directly to the list.
            frameView.getLayoutParams().height = itemSize;
            frameView.getLayoutParams().width = itemSize;

            imageView.getLayoutParams().height = itemSize;
            imageView.getLayoutParams().width = itemSize;

            overlayView.setVisibility(View.VISIBLE);

            // CENTER_CROP fills the square and trims the longer side of non-square images.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ((RecyclerView.LayoutParams)frameView.getLayoutParams()).setMargins(thumbnailMargin, thumbnailMargin, 0, thumbnailMargin);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {

        ImageItem item = items.get(position);
        View view = holder.itemView;

        ImageLoader.with(context)
                .load(item.path)
                .apply(new ImageOptions().placeholder(R.color.grey_800).cacheStrategy(CacheStrategy.THUMBNAILS))
                .into(holder.imageView);

        holder.frameView.setTag(item);
        // A fresh listener replaces the previous one on each bind. This listener does not read the
        // tag set above.
        holder.frameView.setOnClickListener(new ToastClickListener(this));
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        int layoutId = R.layout.gallery_preview_item;
        View view = inflater.inflate(layoutId, parent, false);
        return new PreviewViewHolder(view);
    }
}
