/*
 * Shows one cell per filter, each with a swatch colour worked out once in the constructor by
 * running a one-pixel bitmap of SAMPLE_COLOR through BitmapProcessor.filterBitmap. The selected
 * index is kept in the adapter. Both a click in FilterHolder and an outside call to selectItem
 * move it and refresh only the old and new cells. Only the click path also reaches the
 * FilterSelectListener.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import filter.Filter;
import just.caller.OneS10Camera.R;
import utils.BitmapProcessor;
import utils.FilterUtils;

/**
 * One cell per filter: its name and a swatch of a sample colour through the filter. The selected
 * cell is highlighted; a click selects it and tells the listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    /** The colour each swatch shows before its filter. */
    private static final int SAMPLE_COLOR = 0xFF4F9BD9;

    public interface FilterSelectListener {
        void onFilterSelected(Filter filter, int position);
    }

    private final Context context;
    private final Filter[] filters;
    private final int[] swatchColors;
    /**
     * Index of the highlighted cell; it starts at 0, so the first filter shows as selected before
     * any click.
     */
    private int selected = 0;
    private FilterSelectListener listener;

    public FilterAdapter(Context context, Filter[] filters) {
        this.context = context;
        this.filters = filters;
        // Swatches are filled up front, one per filter, so binding never runs a filter; with N
        // filters the constructor performs N one-pixel filter runs on the calling thread.
        this.swatchColors = new int[filters.length];
        Bitmap sample = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        sample.eraseColor(SAMPLE_COLOR);
        for (int i = 0; i < filters.length; i++) {
            swatchColors[i] = BitmapProcessor.filterBitmap(sample, filters[i], 1, 1, false).getPixel(0, 0);
        }
    }

    public void setFilterSelectListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    /** Highlights the cell at position; the listener is not called. */
    public void selectItem(int position) {
        int old = this.selected;
        this.selected = position;
        // Both positions are refreshed so the old highlight is cleared; when position equals the
        // old index the same cell is simply refreshed twice.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        holder.name.setText(FilterUtils.getFilterName(filters[position]));
        holder.swatch.setBackgroundColor(swatchColors[position]);
        // The background is set on every bind, not only for the selected cell, because a recycled
        // holder would otherwise keep the highlight of the cell it showed before.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context,
                position == selected ? R.color.filter_cell_selected : R.color.transparent));
    }

    class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final View swatch;
        final TextView name;

        FilterHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.filter_swatch);
            name = itemView.findViewById(R.id.filter_cell_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is NO_POSITION while the item is being removed or the list reset; the
            // click is then dropped rather than indexing filters with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The highlight moves before the listener runs, so the listener already sees the new
            // selection in place.
            selectItem(position);
            if (listener != null) {
                listener.onFilterSelected(filters[position], position);
            }
        }
    }
}
