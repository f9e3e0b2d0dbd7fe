// Stand-in for the ad SDK's unified native ad (ad SDK stand-in). None is ever made: every load
// answers "no fill".
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.m_2;

import java.util.List;

public abstract class j_2 {
    /** Advertiser. */
    public abstract String a();

    /** Body. */
    public abstract String b();

    /** Call to action. */
    public abstract String c();

    /** Headline. */
    public abstract String d();

    /** Icon, or null. */
    public abstract com.google.android.gms.ads.formats.b_2.b_3 e();

    /** Images. */
    public abstract List<com.google.android.gms.ads.formats.b_2.b_3> f();

    /** Price, or null. */
    public abstract String g();

    /** Star rating, or null. */
    public abstract Double h();

    /** Store, or null. */
    public abstract String i();

    public abstract m_2 j();

    /** Told when a native ad has loaded. */
    public interface b_2 {
        void a(j_2 nativeAd);
    }
}
