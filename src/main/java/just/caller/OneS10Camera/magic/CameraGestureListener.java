/*
 * Turns swipes on the camera preview into CameraActivity actions. Left and right swipes step
 * filterIndex through the filter list with wraparound and push the new choice to filterAdapter and
 * filterSelectListener. A down swipe calls pauseCamera and then refreshes the flash button. An up
 * swipe brings the settings panel in, first sliding out the preview or effect panel if one of them
 * is showing.
 */
package just.caller.OneS10Camera.magic;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import just.caller.OneS10Camera.component.SwipeTouchListener;
import utils.FilterUtils;

class CameraGestureListener extends SwipeTouchListener {
    final CameraActivity activity;

    CameraGestureListener(CameraActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeDown() {
        this.activity.cameraController.pauseCamera();
        // Refreshed after pausing because the flash button state depends on isFrontCamera.
        this.activity.updateFlashButton();
    }

    @Override
    public void onSwipeLeft() {
        // Wraps from the last filter to the first: with 10 filters, index 9 goes to 0 instead of
        // 10.
        if (this.activity.filterIndex >= FilterUtils.filters.length - 1) {
            this.activity.filterIndex = 0;
            this.activity.filterAdapter.selectItem(this.activity.filterIndex);
            this.activity.filterSelectListener.onFilterSelected(this.activity.filters[this.activity.filterIndex], this.activity.filterIndex);
            return;
        }
        CameraActivity cameraActivity = this.activity;
        cameraActivity.filterIndex++;
        this.activity.filterAdapter.selectItem(this.activity.filterIndex);
        this.activity.filterSelectListener.onFilterSelected(this.activity.filters[this.activity.filterIndex], this.activity.filterIndex);
    }

    @Override
    public void onSwipeRight() {
        // Wraps from the first filter to the last: with 10 filters, index 0 goes to 9.
        if (this.activity.filterIndex <= 0) {
            this.activity.filterIndex = FilterUtils.filters.length - 1;
            this.activity.filterAdapter.selectItem(this.activity.filterIndex);
            this.activity.filterSelectListener.onFilterSelected(this.activity.filters[this.activity.filterIndex], this.activity.filterIndex);
            return;
        }
        CameraActivity cameraActivity = this.activity;
        cameraActivity.filterIndex--;
        this.activity.filterAdapter.selectItem(this.activity.filterIndex);
        this.activity.filterSelectListener.onFilterSelected(this.activity.filters[this.activity.filterIndex], this.activity.filterIndex);
    }

    @Override
    public void onSwipeUp() {
        CameraActivity cameraActivity;
        LinearLayout panel;
        LinearLayout pendingPanel;
        // The preview panel is checked first, so if both it and the effect panel are visible, only
        // the preview panel is slid out. settingsPanel is passed as the pending panel with the
        // flag true.
        if (this.activity.previewPanel.getVisibility() == View.VISIBLE) {
            cameraActivity = this.activity;
            panel = this.activity.previewPanel;
            pendingPanel = this.activity.settingsPanel;
        } else if (this.activity.effectPanel.getVisibility() == View.VISIBLE) {
            cameraActivity = this.activity;
            panel = this.activity.effectPanel;
            pendingPanel = this.activity.settingsPanel;
        } else {
            // With neither panel showing, settings slides straight in.
            CameraActivity.callSlideIn(this.activity, this.activity.settingsPanel);
            return;
        }
        cameraActivity.slideOut(panel, true, pendingPanel);
    }
}
