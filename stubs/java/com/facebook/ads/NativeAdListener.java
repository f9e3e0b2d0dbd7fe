// Stand-in for the Facebook Audience Network ad SDK's NativeAdListener (ad SDK stand-in).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
