/*
 * Hides the editor's overlay by reaching through the InterstitialAdLoader to its EditorFragment;
 * InterstitialAdLoader.onError posts it with a 2000 ms delay.
 */
package just.caller.OneS10Camera.ui;

import android.view.View;

class DelayedHideRunnable implements Runnable {
    final InterstitialAdLoader owner;

    DelayedHideRunnable(InterstitialAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.overlayLayout.setVisibility(View.GONE);
    }
}
