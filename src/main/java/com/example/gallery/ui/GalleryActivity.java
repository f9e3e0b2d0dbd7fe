/*
 * Hosts the image picker. onCreate sets the layout, starts loading a native banner ad, sets up the
 * toolbar, reads selection settings from the launching intent and, once storage permission is
 * granted, shows PickerFragment tagged by its class name. Without permission it requests it with
 * code 101; onRequestPermissionsResult then either shows the fragment or cancels and finishes.
 * Back, home and the done menu item are passed to PickerFragment while it is visible. The done
 * item appears only for multi-select with a limit above one, and the ad listener's callbacks show
 * or hide the ad card.
 */
package com.example.gallery.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.gallery.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {

    /**
     * Reaches the toolbar's private title view by reflection to set the default typeface. Any
     * failure, such as a missing field or a title view not yet created, is caught and returns
     * null. toolbar must be assigned before this runs.
     */
    protected TextView styleToolbarTitle() {
        TextView tv = null;
        try {
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            tv = (TextView) f.get(toolbar);
            Typeface font = Typeface.DEFAULT;
            tv.setTypeface(font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tv;
    }

    public final boolean disabledFlag = false;
    public final boolean enabledFlag = true;
    /**
     * Selection settings come from the launching intent in onCreate. Missing extras leave
     * multiSelect false, maxSelectImages 1 and exactSelectImages 0.
     */
    public boolean multiSelect;
    public int maxSelectImages = 1;
    public int exactSelectImages;
    /**
     * The done item, null until onCreateOptionsMenu runs.
     */
    protected MenuItem menuItem;
    private Toolbar toolbar;
    private LinearLayout adContainer;
    NativeBannerAd nativeBannerAd;
    private NativeAdLayout adLayout;

    private void inflateAdView(NativeBannerAd nativeBannerAd) {
        // Unregistering the ad's previous views and clearing the layout first keeps a repeated
        // fill from stacking a second ad view.
        nativeBannerAd.unregisterView();
        adLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(GalleryActivity.this);
        // Add the ad view to your activity layout
        adContainer = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adLayout, false);
        adLayout.addView(adContainer);

        // Add the AdOptionsView
        RelativeLayout relativeLayout = adContainer.findViewById(R.id.ad_choices_container_RL);
        AdOptionsView adOptionsView = new AdOptionsView(GalleryActivity.this, nativeBannerAd, adLayout);
        relativeLayout.removeAllViews();
        // The ad choices view goes at index 0 of its container, which is emptied first.
        relativeLayout.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button respond to clicks, and the icon view is
        // passed separately as the ad icon.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adContainer, nativeAdIconView, clickableViews);

    }

    private boolean hasPermission(Context context, String permission) {
        // Runtime permission checks exist from API 23 on. Older versions grant permissions at
        // install, so this returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    private void loadNativeAd() {
        // The placement ID comes from a string resource.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_native_ad));

        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("diversity", "onError: " + adError.getErrorMessage());
                // When the ad fails to load, the ad card is hidden entirely.
                CardView adCardView = findViewById(R.id.ad_card_view);
                adCardView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.e("divrsity", "onAdLoaded: " + ad);
                CardView adCardView = findViewById(R.id.ad_card_view);
                adCardView.setVisibility(View.VISIBLE);
                // Callbacks for an ad object other than the current nativeBannerAd are ignored, so
                // a replaced request cannot fill the layout. The card is made visible before this
                // check.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                inflateAdView(nativeBannerAd);
            }
        });

        // Load the Native Banner ad.
        nativeBannerAd.loadAd();
    }

    public void showFragment(String fragmentId, String action, Bundle bundle) {
        // fragmentId serves both as the class name for Fragment.instantiate and as the tag, so any
        // fragment with that tag is removed before a fresh one replaces the container.
        Fragment existing = getSupportFragmentManager().findFragmentByTag(fragmentId);
        if (existing != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(existing);
            ft.commit();
        }
        Fragment f = Fragment.instantiate(this, fragmentId, bundle);
        // A non-null action adds the replace to the back stack under that name, so back can undo
        // it. A null action replaces the fragment without history.
        if (action != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragmentContainer, f, fragmentId);
            ft.addToBackStack(action);
            ft.commit();
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragmentContainer, f, fragmentId);
            ft.commit();
        }
    }

    //region - Menu tick
    public void setMenuItemVisible(boolean visible) {
        // menuItem is null until the options menu is created, so calls before then do nothing.
        if (menuItem != null) {
            menuItem.setVisible(visible);
        }
    }
    //endregion

    //region - Permissions
    public boolean ensureStoragePermission(Context context) {
        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        } else {
            // The context must be an AppCompatActivity for this cast. onRequestPermissionsResult
            // matches request code 101, and a return of false means the result arrives later.
            ActivityCompat.requestPermissions((AppCompatActivity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            return false;
        }
    }
    //endregion

    //region - Activity overrides
    @Override
    public void onBackPressed() {
        PickerFragment details = (PickerFragment) getSupportFragmentManager()
                .findFragmentByTag(PickerFragment.class.getName());
        // Back goes to the picker only when it exists and is visible; otherwise the default back
        // handling runs.
        if (details != null && details.isVisible()) {
            details.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_activity);

        // adLayout must be set before loadNativeAd, because a loaded ad is inflated into it.
        adLayout = findViewById(R.id.fl_adplaceholder);
        loadNativeAd();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.recent_photos);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        styleToolbarTitle();
        // Each extra is read only when present, so missing ones keep the field defaults.
        if (getIntent() != null && getIntent().hasExtra("is_multi_select")) {
            multiSelect = getIntent().getBooleanExtra("is_multi_select", false);
        }
        if (getIntent() != null && getIntent().hasExtra("max_select_images")) {
            maxSelectImages = getIntent().getIntExtra("max_select_images", 1);
        }
        if (getIntent() != null && getIntent().hasExtra("exact_select_images")) {
            exactSelectImages = getIntent().getIntExtra("exact_select_images", 0);
        }
        // When permission is missing, the fragment is shown from onRequestPermissionsResult
        // instead.
        if (ensureStoragePermission(this)) {
            showFragment(PickerFragment.class.getName(), null, null);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picker, menu);
        // Caches the done item so setMenuItemVisible can toggle it.
        menuItem = menu.findItem(R.id.doneItem);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Home goes through onBackPressed, so a visible picker handles it the same way as the
            // back key.
            onBackPressed();
            return true;
        }
        if (id == R.id.doneItem) {
            PickerFragment details = (PickerFragment) getSupportFragmentManager()
                    .findFragmentByTag(PickerFragment.class.getName());
            if (details != null && details.isVisible()) {
                details.deliverSelection();
            }
            // The done item counts as handled even when no picker is visible.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // For example, multi-select with maxSelectImages 1 hides the done item, while a limit of 5
        // shows it.
        setMenuItemVisible(multiSelect && maxSelectImages > 1);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // An empty grantResults, as when the request is cancelled, counts as a denial, and
                // the picker closes with RESULT_CANCELED.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFragment(PickerFragment.class.getName(), null, null);
                } else {
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                }
                break;
        }
    }
    //endregion
}
