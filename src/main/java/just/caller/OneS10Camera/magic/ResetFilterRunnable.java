/*
 * Selects the first filter. It sets filterIndex to 0 and sends it through filterAdapter and
 * filterSelectListener, the same steps a swipe uses. bindViews posts it 1200 ms after setup.
 */
package just.caller.OneS10Camera.magic;

class ResetFilterRunnable implements Runnable {
    final CameraActivity activity;

    ResetFilterRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.filterIndex = 0;
        this.activity.filterAdapter.selectItem(this.activity.filterIndex);
        this.activity.filterSelectListener.onFilterSelected(this.activity.filters[this.activity.filterIndex], this.activity.filterIndex);
    }
}
