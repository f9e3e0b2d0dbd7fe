// Stand-in for the Facebook Audience Network ad SDK's InterstitialAdListener (ad SDK stand-in).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
