package just.caller.OneS10Camera.ui;

import effect.Filter;
import engine.ImageManager;
import filter.FilterAdapter;
import just.caller.OneS10Camera.nnn.FilterHolder;

class MagicSelectListener implements FilterAdapter.FilterSelectListener {
    final MagicFragment fragment;

    MagicSelectListener(MagicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterSelected(Filter filter, int position) {
        // Applies only when the chosen filter is a different instance from the held one, so
        // tapping the current filter does nothing.
        if(FilterHolder.getFilter() != filter) ImageManager.getInstance().applyFilter(filter);
    }
}
