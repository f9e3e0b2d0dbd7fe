/*
 * Each call to load creates a new interstitial for the given activity and stores it in the shared
 * static field, replacing any earlier one. It then attaches a listener whose callbacks read and
 * clear that same field, and ends with the final chained call on it.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.i_2;

import just.caller.OneS10Camera.R;

/**
 * Loads the splash interstitial (unit R.string.intrest_ad) and shows it once it has loaded.
 */
public class AdLoader {
    static i_2 interstitialAd;

    public static void load(Activity activity) {
        interstitialAd = new i_2(activity);
        interstitialAd.a(activity.getString(R.string.intrest_ad));
        interstitialAd.a(new b_2() {
            @Override
            public void d() {
                super.d();
                // d() is the loaded callback.
                if (interstitialAd != null && interstitialAd.b()) {
                    interstitialAd.c();
                }
            }

            @Override
            public void a(int errorCode) {
                super.a(errorCode);
                // Clearing the shared field on this callback means the null check in the other
                // callback sees no interstitial for this request.
                interstitialAd = null;
            }
        });
        interstitialAd.a(new d_2.a_2().a());
    }
}
