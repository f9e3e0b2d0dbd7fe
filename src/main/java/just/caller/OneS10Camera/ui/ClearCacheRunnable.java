package just.caller.OneS10Camera.ui;

import just.caller.OneS10Camera.gl.MagicEngine;

/**
 * Reloads the shared MagicEngine instance. Nothing on the owning fragment is touched.
 */
class ClearCacheRunnable implements Runnable {
    final EditorFragment owner;

    ClearCacheRunnable(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MagicEngine.getInstance().reload();
    }
}
