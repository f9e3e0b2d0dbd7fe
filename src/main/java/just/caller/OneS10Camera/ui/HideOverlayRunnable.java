/*
 * Sets EditorFragment's overlayLayout to GONE when run, which takes it out of the layout as well
 * as out of view.
 */
package just.caller.OneS10Camera.ui;

import android.view.View;

class HideOverlayRunnable implements Runnable {
    final EditorFragment owner;

    HideOverlayRunnable(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.overlayLayout.setVisibility(View.GONE);
    }
}
