// Stand-in for the ad SDK's video options (ad SDK stand-in), built by new n_2.a_2().a().
package com.google.android.gms.ads;

public final class n_2 {
    private n_2() {
    }

    public static final class a_2 {
        public n_2 a() {
            return new n_2();
        }
    }
}
