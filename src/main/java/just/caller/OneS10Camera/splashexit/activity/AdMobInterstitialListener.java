/*
 * Passes each callback of the b_2 base up to it; a() and a(int) then set
 * ThirdSplashActivity.interstitialAd to null, and a(int) and c() also write a log line under one
 * tag.
 */
package just.caller.OneS10Camera.splashexit.activity;

import android.util.Log;

import com.google.android.gms.ads.b_2;

class AdMobInterstitialListener extends b_2 {
    final ThirdSplashActivity activity;

    AdMobInterstitialListener(ThirdSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        super.a();
        // Dropping the reference leaves the activity's field null, so a later null check on it
        // sees no ad.
        activity.interstitialAd = null;
    }

    @Override
    public void a(int errorCode) {
        super.a(errorCode);
        activity.interstitialAd = null;
        Log.i("dsityadmobintr", "onAdFailedToLoad: " + errorCode);
    }

    @Override
    public void c() {
        super.c();
        Log.i("dsityadmobintr", "onAdLeftApplication: ");
    }

    @Override
    public void d() {
        super.d();
    }

    @Override
    public void e() {
        super.e();
    }
}
