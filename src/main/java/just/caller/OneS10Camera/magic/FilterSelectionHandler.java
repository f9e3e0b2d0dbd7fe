/*
 * Reacts to a filter picked in FilterAdapter: records its index on the activity, applies the
 * filter through the camera controller and shows the filter's name.
 */
package just.caller.OneS10Camera.magic;

import android.util.Log;

import adapter.FilterAdapter;
import filter.Filter;

class FilterSelectionHandler implements FilterAdapter.FilterSelectListener {
    final CameraActivity activity;

    FilterSelectionHandler(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onFilterSelected(Filter filter, int index) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("1");
        stringBuilder.append(index);
        // Logs under tag qqq the digit 1 followed by the index, so index 5 logs 15.
        Log.e("qqq", stringBuilder.toString());
        // The index must be stored first, because showFilterName is passed filterIndex.
        this.activity.filterIndex = index;
        this.activity.cameraController.setFilter(filter);
        this.activity.showFilterName(this.activity.filterIndex);
    }
}
