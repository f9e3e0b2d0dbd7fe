/*
 * onCreate reads the saved path from the intent and decodes it to screen size for the preview. It
 * then wires both buttons to onClick and starts the interstitial and native-card requests. onClick
 * branches on the view id: share_saved opens SubActivity with the saved-image fragment's class
 * name as the intent action, and any other click shares the file through DensityUtil.
 */
package just.caller.OneS10Camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.util.DensityUtil;
import image.BitmapLoader;
import just.caller.OneS10Camera.R;
import just.caller.OneS10Camera.ui.SavedImageFragment;
import just.caller.OneS10Camera.ui.SubActivity;

/**
 * Shows the image saved by the editor (the "path" extra), shares it with a SEND intent and opens
 * the saved-image screen on it. An interstitial and a native ad card are requested on opening; the
 * loading view hides when the interstitial shows or after its error.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    InterstitialAd interstitialAd;
    View adLoadingView;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setTitle(R.string.share_title);
        path = getIntent().getStringExtra("path");
        // The preview is decoded on the main thread at no more than the screen's pixel size, so a
        // larger photo is sampled and scaled down by loadBitmap; a null path leaves the image view
        // empty.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(
                BitmapLoader.getInstance().loadBitmap(path, metrics.widthPixels, metrics.heightPixels));
        findViewById(R.id.share_button).setOnClickListener(this);
        findViewById(R.id.share_saved).setOnClickListener(this);
        adLoadingView = findViewById(R.id.ad_loading);
        interstitialAd = new InterstitialAd(this, getString(R.string.share_interstitial_placement));
        // The listener is attached before loadAd, so no result can arrive without one.
        interstitialAd.setAdListener(new InterstitialListener(this));
        interstitialAd.loadAd();
        // native_ad_container must be a LinearLayout, as loadNativeAd's parameter type requires.
        loadNativeAd(findViewById(R.id.native_ad_container));
    }

    private void loadNativeAd(LinearLayout container) {
        // The builder takes this activity and the share_native_unit string; the view binder and
        // the card listener are attached before the builder's final chained call.
        com.google.android.gms.ads.c_2.a_2 builder = new com.google.android.gms.ads.c_2.a_2(this, getString(R.string.share_native_unit));
        builder.a(new NativeAdViewBinder(this, container));
        builder.a(new CardAdListener(this));
        builder.a().a(new com.google.android.gms.ads.d_2.a_2().a());
    }

    /**
     * Fills the inflated ad_unified view with the native ad's texts and registers the ad on it.
     */
    void populateNativeAdView(com.google.android.gms.ads.formats.j_2 nativeAd, UnifiedNativeAdView adView) {
        nativeAd.j().a(new VideoLifecycleCallback(this));
        // The three asset views are registered before they are filled, since their texts are set
        // through the registered getters; a layout without one of these ids would fail at the cast
        // or the setText.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());
        ((TextView) adView.getBodyView()).setText(nativeAd.b());
        ((Button) adView.getCallToActionView()).setText(nativeAd.c());
        // setNativeAd comes last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.share_saved) {
            // The saved-image screen reads the file's path from its "frameLayout" argument.
            startActivity(new Intent(this, SubActivity.class).setAction(SavedImageFragment.class.getName())
                    .putExtra("frameLayout", path));
            return;
        }
        // Any other registered click, which is share_button, shares the file; DensityUtil's
        // actions accept a null view, and none is needed here.
        DensityUtil.getInstance().shareImage(this, path, null);
    }
}
