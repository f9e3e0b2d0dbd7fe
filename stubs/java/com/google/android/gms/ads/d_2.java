// Stand-in for the ad SDK's ad request (ad SDK stand-in), built by new d_2.a_2().a().
package com.google.android.gms.ads;

import android.os.Bundle;

public final class d_2 {
    private final Bundle extras = new Bundle();

    private d_2() {
    }

    /** The request data that a load forwards. */
    public Bundle a() {
        return extras;
    }

    public static final class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
