/*
 * Shows a list of drawable resource ids as icons in a RecyclerView, using the gallery_icon row
 * layout. Each bind calls setImageResource with the id at that position, so the resource is loaded
 * at that moment. Row clicks go to the adapter's current IconClickListener, if one is set, with
 * the holder and its position.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import just.caller.OneS10Camera.R;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconHolder> {

    private LayoutInflater inflater;
    /**
     * Every entry must be a valid drawable resource id; the Integer is unboxed for
     * setImageResource, so a null entry throws a NullPointerException.
     */
    private List<Integer> icons;
    private IconClickListener listener;

    public IconAdapter(Context context, List<Integer> icons) {
        inflater = LayoutInflater.from(context);
        this.icons = icons;
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.gallery_icon, parent, false);
        return new IconHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(IconHolder holder, int position) {
        Integer iconId = icons.get(position);
        holder.setIcon(iconId);
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    public void setListener(IconClickListener listener) {
        this.listener = listener;
    }

    public IconClickListener getListener() {
        return listener;
    }

    public interface IconClickListener {
        void onIconClick(IconHolder holder, int pos);
    }

    public static class IconHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        private IconAdapter adapter;

        public IconHolder(View itemView, IconAdapter adapter) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.adapter = adapter;
            this.imageView = (ImageView) itemView.findViewById(R.id.gallery_image);
        }

        public void setIcon(Integer iconId) {
            // Loads the drawable for iconId each time the row binds.
            this.imageView.setImageResource(iconId);
        }

        @Override
        public void onClick(View v) {
            IconClickListener listener = adapter.getListener();

            // The listener is looked up on each click; with none set the click does nothing.
            if (listener != null) { listener.onIconClick(this, getAdapterPosition()); }
        }
    }
}
