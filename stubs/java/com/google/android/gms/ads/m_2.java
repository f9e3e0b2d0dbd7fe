// Stand-in for the ad SDK's video controller (ad SDK stand-in): no ad has video.
package com.google.android.gms.ads;

public final class m_2 {
    public void a(a_2 callbacks) {
    }

    /** Whether the ad has video content. */
    public boolean a() {
        return false;
    }

    public abstract static class a_2 {
        /** The video ended. */
        public void a() {
        }
    }
}
