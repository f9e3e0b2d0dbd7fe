/*
 * Shows or hides the share activity's ad card: the override taking an error code hides the card
 * and logs that code, while the other override calls its superclass first and then makes the card
 * visible.
 */
package just.caller.OneS10Camera.activity;

import android.util.Log;
import android.view.View;

import androidx.cardview.widget.CardView;

import just.caller.OneS10Camera.R;

class CardAdListener extends com.google.android.gms.ads.b_2 {
    final ShareActivity activity;

    CardAdListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public void a(int errorCode) {
        ((CardView) this.activity.findViewById(R.id.card)).setVisibility(View.GONE);
        Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
    }

    @Override
    public void d() {
        super.d();
        ((CardView) this.activity.findViewById(R.id.card)).setVisibility(View.VISIBLE);
    }
}
