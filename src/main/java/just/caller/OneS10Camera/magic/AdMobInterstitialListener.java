/*
 * Overrides of the ads library listener type b_2, bound to a CameraActivity. Both a() and a(int)
 * clear that activity's interstitialAd field after calling super. a(int) and c() write log lines
 * under one tag, and d() and e() only call super.
 */
package just.caller.OneS10Camera.magic;

import android.util.Log;

class AdMobInterstitialListener extends com.google.android.gms.ads.b_2 {
    /**
     * Held for the listener's lifetime; only its interstitialAd field is written.
     */
    final CameraActivity activity;

    AdMobInterstitialListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void a() {
        super.a();
        // Drops the activity's interstitialAd reference after the superclass call.
        this.activity.interstitialAd = null;
    }

    @Override
    public void a(int errorCode) {
        super.a(errorCode);
        // The failed ad is also cleared, and the error code is logged under the same tag that c()
        // uses.
        this.activity.interstitialAd = null;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onAdFailedToLoad: ");
        stringBuilder.append(errorCode);
        Log.i("dsityadmobintr", stringBuilder.toString());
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
