// Stand-in for the ad SDK's interstitial engine behind i_2 (ad SDK stand-in): every load answers
// "no fill" through the ad listener, on the main thread, after the load call has returned;
// nothing is ever loaded or shown.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.Qa;
import com.google.android.gms.ads.b_2;

public final class hfa {
    private static final int ERROR_CODE_NO_FILL = 3;

    private b_2 listener;

    public hfa(Context context) {
    }

    public void a(b_2 adListener) {
        listener = adListener;
    }

    /** Never called back: nothing loads. */
    public void a(Qa.a_2 adListener) {
    }

    public void a(Qa.c_2 appEventListener) {
    }

    public void a(yda clickListener) {
    }

    public void a(String adUnitId) {
    }

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    /** Loads: the listener set by the time the answer runs gets the failure. */
    public void a(Bundle request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return false;
    }

    /** Shows the ad: nothing to show. */
    public void c() {
    }

    public Bundle a() {
        return new Bundle();
    }
}
