/*
 * Sets up activity_third_splash, routes its start and privacy buttons to its own onClick, and
 * starts creating both ads during onCreate. The start button shows the interstitial only when b()
 * is true, and it opens MainActivity either way. The privacy button passes AppConfig.privacyLink
 * to WebActivity as EXTRA_URL.
 */
package just.caller.OneS10Camera.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import config.AppConfig;
import just.caller.OneS10Camera.R;
import just.caller.OneS10Camera.ui.MainActivity;

/**
 * Third splash: start opens the home screen, privacy opens the privacy page, back answers 101 so
 * SecondSplashActivity opens the exit screen.
 */
public class ThirdSplashActivity extends AppCompatActivity implements View.OnClickListener {
    /** "1" once the dialog of a DialogHost has been dismissed. */
    static String exitDialogFlag = "";

    /**
     * Built in loadInterstitial and null-checked in onClick before use.
     */
    com.google.android.gms.ads.i_2 interstitialAd;
    NativeAd nativeAd;

    /** Named by DialogDismissListener as the owner of the dialog it dismisses. */
    class DialogHost {
    }

    private void loadInterstitial() {
        // The listener is attached before the final call that passes the built request object.
        this.interstitialAd = new com.google.android.gms.ads.i_2(this);
        this.interstitialAd.a(getString(R.string.intrest_ad));
        this.interstitialAd.a(new AdMobInterstitialListener(this));
        this.interstitialAd.a(new com.google.android.gms.ads.d_2.a_2().a());
    }

    private void loadNativeAd() {
        // native_ad_container must already be in the content view, which is why onCreate sets the
        // layout before calling this.
        NativeAdLayout adLayout = findViewById(R.id.native_ad_container);
        this.nativeAd = new NativeAd(this, getString(R.string.fb_splash_native_ad));
        this.nativeAd.setAdListener(new NativeAdBinder(this, this.nativeAd, adLayout, this));
        this.nativeAd.loadAd();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_button:
                // MainActivity starts right after this without waiting for the ad to close. This
                // activity is not finished, so it stays below MainActivity.
                if (this.interstitialAd != null && this.interstitialAd.b()) {
                    this.interstitialAd.c();
                }
                startActivity(new Intent(this, MainActivity.class));
                return;
            case R.id.privacy_button:
                startActivity(new Intent(this, WebActivity.class).putExtra(WebActivity.EXTRA_URL, AppConfig.privacyLink));
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // The code is set before finish, so the activity that started this one receives 101.
        setResult(101);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_third_splash);
        findViewById(R.id.start_button).setOnClickListener(this);
        findViewById(R.id.privacy_button).setOnClickListener(this);
        loadInterstitial();
        loadNativeAd();
    }
}
