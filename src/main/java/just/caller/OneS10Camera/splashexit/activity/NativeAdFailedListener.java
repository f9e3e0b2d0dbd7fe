/*
 * An ads library listener bound to ThankYouActivity. Its a(int) hides the view with id
 * ad_container and logs the given code; it does not call super.a(int) first.
 */
package just.caller.OneS10Camera.splashexit.activity;

import android.util.Log;
import android.view.View;

import just.caller.OneS10Camera.R;

/**
 * Hides the thank-you screen's ad container when the native ad fails to load.
 */
class NativeAdFailedListener extends com.google.android.gms.ads.b_2 {
    final ThankYouActivity activity;

    NativeAdFailedListener(ThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int errorCode) {
        // Looked up at callback time, so the activity's current layout must contain ad_container.
        activity.findViewById(R.id.ad_container).setVisibility(View.GONE);
        Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
    }
}
