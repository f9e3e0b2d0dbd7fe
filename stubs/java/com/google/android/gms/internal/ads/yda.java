// Stand-in for the ad SDK's internal click listener type (ad SDK stand-in); i_2 only passes it on.
package com.google.android.gms.internal.ads;

public interface yda {
}
