// Stand-in for the ad SDK's native ad loader (ad SDK stand-in): every load answers "no fill"
// through the listener, on the main thread, after the load call has returned.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class c_2 {
    private final b_2 listener;

    private c_2(b_2 listener) {
        this.listener = listener;
    }

    public void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(3);
            }
        });
    }

    public static final class a_2 {
        private b_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        /** Never called back: nothing loads. */
        public a_2 a(com.google.android.gms.ads.formats.j_2.b_2 loadedListener) {
            return this;
        }

        public a_2 a(com.google.android.gms.ads.formats.c_2 options) {
            return this;
        }

        public a_2 a(b_2 adListener) {
            this.listener = adListener;
            return this;
        }

        public c_2 a() {
            return new c_2(listener);
        }
    }
}
