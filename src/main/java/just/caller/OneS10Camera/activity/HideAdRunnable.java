/*
 * Hides the share activity's ad-loading view when run; the interstitial listener posts it two
 * seconds after an ad error.
 */
package just.caller.OneS10Camera.activity;

import android.view.View;

class HideAdRunnable implements Runnable {
    final InterstitialListener outer;

    HideAdRunnable(InterstitialListener interstitialListener) {
        this.outer = interstitialListener;
    }

    @Override
    public void run() {
        this.outer.activity.adLoadingView.setVisibility(View.GONE);
    }
}
