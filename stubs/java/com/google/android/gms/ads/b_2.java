// Stand-in for the ad SDK's ad listener (ad SDK stand-in): the callbacks the code's listeners
// override; each does nothing here.
package com.google.android.gms.ads;

public abstract class b_2 {
    /** The ad was closed. */
    public void a() {
    }

    /** The load failed; 3 means no fill. */
    public void a(int errorCode) {
    }

    /** The user left the application. */
    public void c() {
    }

    /** The ad loaded. */
    public void d() {
    }

    /** The ad opened. */
    public void e() {
    }
}
