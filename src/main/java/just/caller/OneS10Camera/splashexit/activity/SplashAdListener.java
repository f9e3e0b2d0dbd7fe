/*
 * Clears FirstSplashActivity.interstitialAd from both a() and a(int), each after calling super.
 * a(int) also logs its code under the same tag as the camera screen's listener.
 */
package just.caller.OneS10Camera.splashexit.activity;

import android.util.Log;

/**
 * Listener of the first splash's interstitial: a closed or failed ad clears the activity's
 * reference, so goToSecondSplash never shows a stale ad.
 */
class SplashAdListener extends com.google.android.gms.ads.b_2 {
    final FirstSplashActivity activity;

    SplashAdListener(FirstSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        super.a();
        activity.interstitialAd = null;
    }

    @Override
    public void a(int errorCode) {
        super.a(errorCode);
        activity.interstitialAd = null;
        Log.i("dsityadmobintr", "onAdFailedToLoad: " + errorCode);
    }
}
