/*
 * Fills a Facebook Audience Network native ad into a NativeAdLayout once the ad loads. The binder
 * is the NativeAd's listener. onAdLoaded inflates the item layout, adds it to the layout, fills
 * the text fields and the ad-choices control from the loaded ad, then registers the views for
 * clicks and impressions. onError only logs and leaves the layout untouched. The other callbacks
 * do nothing.
 */
package just.caller.OneS10Camera.splashexit.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import just.caller.OneS10Camera.R;

class NativeAdBinder implements NativeAdListener {
    final ThirdSplashActivity activity;
    final NativeAd nativeAd;
    final NativeAdLayout adLayout;
    final Context context;

    NativeAdBinder(ThirdSplashActivity activity, NativeAd nativeAd, NativeAdLayout adLayout, Context context) {
        this.activity = activity;
        this.nativeAd = nativeAd;
        this.adLayout = adLayout;
        this.context = context;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("hik's", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Unregistering first detaches any views bound by an earlier registerViewForInteraction,
        // so the ad is tied only to the views built below.
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with adLayout as the parent for layout params but with attachToRoot false,
        // because addView attaches it on the next line.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_facebook_list_item_n, adLayout, false);
        adLayout.addView(adView);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adLayout);
        // The container is cleared before the AdOptionsView goes in at index 0, so repeated loads
        // don't stack ad-choices icons.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout doesn't shift when an
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button take clicks; the media and icon views are
        // passed separately for the SDK to fill.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
