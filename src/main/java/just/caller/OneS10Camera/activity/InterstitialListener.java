/*
 * Reacts to a Facebook interstitial ad for the share activity. When loading finishes and the
 * activity's ad reports it is loaded, the loading view is hidden before the ad is shown. On error
 * the code is logged and the loading view is hidden two seconds later instead. All other callbacks
 * do nothing.
 */
package just.caller.OneS10Camera.activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class InterstitialListener implements InterstitialAdListener {
    final ShareActivity activity;

    InterstitialListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (this.activity.interstitialAd != null && this.activity.interstitialAd.isAdLoaded()) {
            this.activity.adLoadingView.setVisibility(View.GONE);
            this.activity.interstitialAd.show();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
        // A no-argument Handler binds to the calling thread's Looper, so the delayed hide runs on
        // that thread.
        new Handler().postDelayed(new HideAdRunnable(this), 2000L);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
