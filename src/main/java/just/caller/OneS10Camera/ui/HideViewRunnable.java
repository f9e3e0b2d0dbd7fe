/*
 * Hides the editor's filter name label with GONE, so it takes no space in layout.
 */
package just.caller.OneS10Camera.ui;

import android.view.View;

class HideViewRunnable implements Runnable {
    final EditorFragment owner;

    HideViewRunnable(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.filterNameText.setVisibility(View.GONE);
    }
}
