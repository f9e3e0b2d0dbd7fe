/*
 * When a() receives the j_2 object, inflates the ad_unified layout as a UnifiedNativeAdView and
 * has ThankYouActivity.populateAdView fill it. It then makes that view the container's only child.
 */
package just.caller.OneS10Camera.splashexit.activity;

import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import just.caller.OneS10Camera.R;

/**
 * Puts the loaded native ad, filled by populateAdView, into the thank-you screen's container.
 */
class NativeAdListener implements com.google.android.gms.ads.formats.j_2.b_2 {
    final ThankYouActivity activity;
    final LinearLayout container;

    NativeAdListener(ThankYouActivity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void a(com.google.android.gms.ads.formats.j_2 nativeAd) {
        // Inflated with no parent, so the layout root's own layout parameters are dropped and
        // addView gives it the container's defaults.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        activity.populateAdView(nativeAd, adView);
        // Clearing first means repeated callbacks leave a single ad view instead of a stack.
        container.removeAllViews();
        container.addView(adView);
    }
}
