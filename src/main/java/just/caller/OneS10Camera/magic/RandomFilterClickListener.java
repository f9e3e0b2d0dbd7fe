package just.caller.OneS10Camera.magic;

import android.util.Log;
import android.view.View;

import java.util.Random;

import adapter.FilterAdapter;

class RandomFilterClickListener implements View.OnClickListener {
    final CameraActivity activity;

    RandomFilterClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onClick(View view) {
        Random random = new Random();
        // nextInt yields 0 to length-1, for example 0 to 19 for 20 filters. An empty filters array
        // makes nextInt throw IllegalArgumentException.
        this.activity.filterIndex = random.nextInt(this.activity.filters.length + 0) + 0;
        this.activity.filterAdapter.selectItem(this.activity.filterIndex);
        this.activity.showFilterName(this.activity.filterIndex);
        Log.e("qqq", "2");
        FilterAdapter.FilterSelectListener filterSelectListener = this.activity.filterSelectListener;
        CameraActivity cameraActivity = this.activity;
        // Routing through the select listener applies the filter to the camera. showFilterName
        // therefore runs a second time for the same index.
        filterSelectListener.onFilterSelected(cameraActivity.filters[cameraActivity.filterIndex], this.activity.filterIndex);
    }
}
