/*
 * The last screen, reached by pressing back on ExitActivity. It wires close and share buttons and
 * asks for one native ad to fill a container. loadAd builds and sends a single request with video
 * options, a success listener holding the container and a failure listener. populateAdView binds
 * an ad's fields into a UnifiedNativeAdView, choosing between the media view and the image view.
 * Back presses are ignored.
 */
package just.caller.OneS10Camera.splashexit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import just.caller.OneS10Camera.R;

public class ThankYouActivity extends AppCompatActivity {
    ImageView closeButton;
    ImageView shareButton;

    /**
     * The result of v.j().a() decides the layout. When true, the MediaView is registered and the
     * image is hidden. Otherwise the image view is registered, the MediaView is hidden, and the
     * first entry of f() is drawn; get(0) throws if f() is empty.
     */
    void populateAdView(com.google.android.gms.ads.formats.j_2 v, UnifiedNativeAdView nativeAdView) {
        com.google.android.gms.ads.m_2 videoController = v.j();
        videoController.a(new VideoCallback(this));
        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
        ImageView mainImageView = nativeAdView.findViewById(R.id.ad_image);
        if (videoController.a()) {
            nativeAdView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            nativeAdView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(((com.google.android.gms.ads.formats.b_2.b_3) v.f().get(0)).a());
        }
        // Every asset view is registered before any content is set, so the getters used below
        // return these same views. Headline, body and action text are set without null checks.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) nativeAdView.getHeadlineView()).setText(v.d());
        ((TextView) nativeAdView.getBodyView()).setText(v.b());
        ((Button) nativeAdView.getCallToActionView()).setText(v.c());
        // The icon and rating collapse when absent, while
        // price and store keep their space.
        if (v.e() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(v.e().a());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (v.g() == null) {
            nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getPriceView()).setText(v.g());
        }
        if (v.i() == null) {
            nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getStoreView()).setText(v.i());
        }
        if (v.h() == null) {
            nativeAdView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) nativeAdView.getStarRatingView()).setRating(v.h().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // The advertiser text is filled only when present, but the next line hides the view either
        // way.
        if (v.a() != null) {
            ((TextView) nativeAdView.getAdvertiserView()).setText(v.a());
        }
        nativeAdView.getAdvertiserView().setVisibility(View.GONE);
        // setNativeAd comes last, after every asset view is registered and filled.
        nativeAdView.setNativeAd(v);
    }

    public void loadAd(LinearLayout linearLayout) {
        // The steps are: a builder with the unit id from R.string.up_ad, a success listener
        // holding the container, native options carrying the video options, and a failure
        // listener. Then the builder is built and one request is sent. onCreate calls this once
        // per creation.
        com.google.android.gms.ads.c_2.a_2 builder = new com.google.android.gms.ads.c_2.a_2(this, getString(R.string.up_ad));
        builder.a(new NativeAdListener(this, linearLayout));
        com.google.android.gms.ads.n_2 videoOptions = new com.google.android.gms.ads.n_2.a_2().a();
        com.google.android.gms.ads.formats.c_2.a_2 optionsBuilder = new com.google.android.gms.ads.formats.c_2.a_2();
        optionsBuilder.a(videoOptions);
        builder.a(optionsBuilder.a());
        builder.a(new NativeAdFailedListener(this));
        builder.a().a(new com.google.android.gms.ads.d_2.a_2().a());
    }

    /**
     * Back is ignored on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_thank_you);
        this.closeButton = findViewById(R.id.close_button);
        this.shareButton = findViewById(R.id.share_button);
        // The ad request goes out before the buttons receive their click listeners.
        loadAd((LinearLayout) findViewById(R.id.ad_container));
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        this.shareButton.setOnClickListener(new ActionClickListener(this));
    }
}
