// Stand-in for the ad SDK's native ad options (ad SDK stand-in), built by new c_2.a_2().a().
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.n_2;

public final class c_2 {
    private c_2() {
    }

    public static final class a_2 {
        public a_2 a(n_2 videoOptions) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
