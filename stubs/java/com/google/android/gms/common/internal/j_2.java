// Stand-in for the ad SDK's precondition helper (ad SDK stand-in).
package com.google.android.gms.common.internal;

public final class j_2 {
    private j_2() {
    }

    /** Returns reference, or throws NullPointerException with message when it is null. */
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
