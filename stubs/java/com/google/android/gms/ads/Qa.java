// Stand-in for the ad SDK's extra interstitial listener types (ad SDK stand-in); i_2 only passes
// them on.
package com.google.android.gms.ads;

public final class Qa {
    private Qa() {
    }

    public interface a_2 {
    }

    public interface c_2 {
    }
}
