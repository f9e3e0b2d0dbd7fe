/*
 * Listens for a Facebook interstitial ad for EditorFragment. A loaded ad hides the overlay and is
 * shown at once. An error is logged and the overlay is hidden two seconds later through
 * DelayedHideRunnable.
 */
package just.caller.OneS10Camera.ui;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class InterstitialAdLoader implements InterstitialAdListener {
    final EditorFragment owner;

    InterstitialAdLoader(EditorFragment owner) {
        this.owner = owner;
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }

    public void onError(Ad ad, AdError adError) {
        Log.e("hik", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
        // The Handler binds to the calling thread's looper, so the hide runs on that thread after
        // 2000 ms.
        new Handler().postDelayed(new DelayedHideRunnable(this), 2000);
    }

    public void onAdLoaded(Ad ad) {
        // Both checks guard show(): the fragment's ad may be null or not yet loaded.
        if (owner.interstitialAd != null && owner.interstitialAd.isAdLoaded()) {
            owner.overlayLayout.setVisibility(View.GONE);
            owner.interstitialAd.show();
        }
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
