/*
 * Receives a loaded native ad, inflates the ad_unified layout as a UnifiedNativeAdView, lets the
 * share activity fill it with the ad's content, and puts it into the given container as its only
 * child.
 */
package just.caller.OneS10Camera.activity;

import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import just.caller.OneS10Camera.R;

class NativeAdViewBinder implements com.google.android.gms.ads.formats.j_2.b_2 {
    final ShareActivity activity;
    final LinearLayout container;

    NativeAdViewBinder(ShareActivity shareActivity, LinearLayout linearLayout) {
        this.activity = shareActivity;
        this.container = linearLayout;
    }

    @Override
    public void a(com.google.android.gms.ads.formats.j_2 nativeAd) {
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        this.activity.populateNativeAdView(nativeAd, unifiedNativeAdView);
        // Clearing first means each newly loaded ad replaces the previous one instead of stacking
        // beside it.
        this.container.removeAllViews();
        this.container.addView(unifiedNativeAdView);
    }
}
