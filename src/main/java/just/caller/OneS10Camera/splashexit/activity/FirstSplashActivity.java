/*
 * Shows the app icon full-screen for four seconds while it starts a splash-link request and
 * prepares an interstitial ad, then schedules a DelayedSplashTask. goToSecondSplash opens
 * SecondSplashActivity and closes this screen. Link results and back presses are both ignored
 * here.
 */
package just.caller.OneS10Camera.splashexit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import loader.ImageLoader;
import just.caller.OneS10Camera.R;
import loader.LinkLoader;
import model.LinkItem;

public class FirstSplashActivity extends AppCompatActivity implements LinkLoader.LoadListener {

    com.google.android.gms.ads.i_2 interstitialAd;
    LinkLoader linkLoader;
    ImageView imageView;
    RelativeLayout backgroundLayout;

    private void loadLinks() {
        this.linkLoader = new LinkLoader();
        // false selects the splash path. The results reach onLinksLoaded, which does nothing with
        // them on this screen.
        this.linkLoader.load(this, "/app_link/just_call_splash/", false);
    }

    private void findViews() {
        this.backgroundLayout = findViewById(R.id.background_layout);
    }

    private void setupAd(Context context) {
        this.interstitialAd = new com.google.android.gms.ads.i_2(context);
        // The string resource intrest_ad is passed to the ad object, followed by a
        // SplashAdListener bound to this activity.
        this.interstitialAd.a(context.getResources().getString(R.string.intrest_ad));
        this.interstitialAd.a(new SplashAdListener(this));
    }

    final void goToSecondSplash() {
        // Both branches start SecondSplashActivity and then finish. When the ad is null or b() is
        // false, the reference is dropped. Otherwise c() is called on it after the next screen is
        // started.
        if (this.interstitialAd == null || !this.interstitialAd.b()) {
            startActivity(new Intent(this, SecondSplashActivity.class));
            this.interstitialAd = null;
        } else {
            startActivity(new Intent(this, SecondSplashActivity.class));
            this.interstitialAd.c();
        }
        finish();
    }

    private void requestAd() {
        // Skips the request when no ad object exists. In onCreate, setupAd always runs just before
        // this.
        if (this.interstitialAd != null) {
            this.interstitialAd.a(new com.google.android.gms.ads.d_2.a_2().a());
        }
    }

    @Override
    public void onLinksLoaded(ArrayList<LinkItem> links, boolean isExit) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first_splash);
        findViews();
        loadLinks();
        this.imageView = findViewById(R.id.first_image_view);
        ImageLoader.with(this).request().load(R.drawable.app_icon).into(this.imageView);
        setupAd(this);
        requestAd();
        // The 4000 ms delay runs on the Handler bound to the looper of the thread that runs
        // onCreate.
        new Handler().postDelayed(new DelayedSplashTask(this), 4000);
    }
}
