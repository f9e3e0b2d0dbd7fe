/*
 * Shows one image per asset file name in a RecyclerView list, reading each image from the app's
 * assets under one folder. onCreateViewHolder inflates a gallery row, and onBindViewHolder has the
 * holder open "folder/name", decode it into a Drawable and put it in the row's ImageView. A click
 * on a row goes from the holder back to the adapter, which hands it to whatever AssetClickListener
 * was last set, if one was.
 */
package app.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import just.caller.OneS10Camera.R;

public class AssetAdapter extends RecyclerView.Adapter<AssetAdapter.AssetHolder> {

    private LayoutInflater inflater;
    Context context;
    /**
     * File names inside the asset folder, held by reference, so row i shows paths.get(i) and the
     * caller's later changes show only after the adapter is notified.
     */
    ArrayList<String> paths;
    String folder;
    private AssetClickListener listener;

    public AssetAdapter (Context context, ArrayList<String> paths, String folder) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.paths = paths;
        this.folder = folder;
    }

    @Override
    public AssetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gallery_item, parent, false);
        return new AssetHolder(view, this);
    }

    @Override
    public void onBindViewHolder(AssetHolder holder, int position) {
        // Each bind re-opens and decodes the asset on the binding thread, so rows scrolled back
        // into view read their file again.
        holder.loadAsset(context, folder, paths.get(position));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public void setListener(AssetClickListener listener) {
        this.listener = listener;
    }

    public AssetClickListener getListener() {
        return listener;
    }

    public interface AssetClickListener {
        void onAssetClick(AssetHolder holder, int pos);
    }

    public static class AssetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        /**
         * Used only during loadAsset; after decoding it is closed and set back to null, even when
         * close throws.
         */
        InputStream stream = null;
        Drawable drawable;
        private AssetAdapter adapter;

        public AssetHolder(View itemView, AssetAdapter adapter) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.adapter = adapter;
            this.imageView = (ImageView) itemView.findViewById(R.id.gallery_image);
        }

        public void loadAsset(Context context, String folder, String name) {
            try {
                // With folder "frames" and name "a.png", the path opened is "frames/a.png".
                stream = context.getAssets().open(folder + "/" + name);
            } catch (IOException e) {
                // On an IOException only the trace is printed, and decoding runs with no stream.
                e.printStackTrace();
            }
            this.drawable = Drawable.createFromStream(stream, null);
            this.imageView.setImageDrawable(drawable);
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                stream = null;
            }
        }

        @Override
        public void onClick(View v) {
            AssetAdapter.AssetClickListener listener = adapter.getListener();

            // getAdapterPosition is read at click time and can be RecyclerView.NO_POSITION while
            // the row is being removed or laid out again; it is passed on as is.
            if (listener != null) { listener.onAssetClick(this, getAdapterPosition()); }
        }
    }
}
