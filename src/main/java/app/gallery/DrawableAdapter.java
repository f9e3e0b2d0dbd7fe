/*
 * Shows a list of ready-made Drawables in a RecyclerView, one per gallery row. A bind only puts
 * the Drawable at that index into the row's ImageView, with no decoding. A click on a row asks the
 * adapter for its current DrawableClickListener at click time, so a listener set after the rows
 * exist still gets clicks.
 */
package app.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import just.caller.OneS10Camera.R;

public class DrawableAdapter extends RecyclerView.Adapter<DrawableAdapter.DrawableHolder> {
    private DrawableClickListener listener;
    private LayoutInflater inflater;
    /**
     * Held by reference: index i is row i, and the caller's changes show only after the adapter is
     * notified.
     */
    private ArrayList<Drawable> drawables;

    public DrawableAdapter(Context context, ArrayList<Drawable> drawables) {
        this.inflater = LayoutInflater.from(context);
        this.drawables = drawables;
    }

    @Override
    public DrawableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.gallery_item, parent, false);
        return new DrawableHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(DrawableHolder holder, int position) {
        Drawable drawable = drawables.get(position);
        // Hands the same Drawable object to the ImageView.
        holder.setDrawable(drawable);
    }

    @Override
    public int getItemCount() {
        return drawables.size();
    }

    public void setListener(DrawableClickListener listener) {
        this.listener = listener;
    }

    public DrawableClickListener getListener() {
        return listener;
    }

    public interface DrawableClickListener {
        void onDrawableClick(DrawableHolder holder, int pos);
    }

    public static class DrawableHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        private DrawableAdapter adapter;

        public DrawableHolder(View itemView, DrawableAdapter adapter) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.adapter  = adapter;
            this.imageView = (ImageView) itemView.findViewById(R.id.gallery_image);
        }

        public void setDrawable(Drawable drawable) {
            this.imageView.setImageDrawable(drawable);
        }

        @Override
        public void onClick(View v) {
            DrawableAdapter.DrawableClickListener listener = adapter.getListener();

            // A click before setListener is dropped; the position is taken at click time, not at
            // bind time.
            if (listener != null) { listener.onDrawableClick(this, getAdapterPosition()); }
        }
    }
}
