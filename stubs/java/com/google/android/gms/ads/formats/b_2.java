// Stand-in for the ad SDK's native ad types (ad SDK stand-in): b_3 is an ad image.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class b_2 {
    public abstract static class b_3 {
        public abstract Drawable a();
    }
}
