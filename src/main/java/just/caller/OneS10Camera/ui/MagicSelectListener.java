/*
 * Applies a picked filter through MagicEngine.getInstance(). The call is skipped when the pick is
 * the same object, compared by reference, that FilterHolder already holds.
 */
package just.caller.OneS10Camera.ui;

import filter.Filter;
import just.caller.OneS10Camera.gl.MagicEngine;
import adapter.FilterAdapter;
import just.caller.OneS10Camera.gl.FilterHolder;

class MagicSelectListener implements FilterAdapter.FilterSelectListener {
    final MagicFragment fragment;

    MagicSelectListener(MagicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterSelected(Filter filter, int position) {
        if(FilterHolder.getFilter() != filter) MagicEngine.getInstance().setFilter(filter);
    }
}
