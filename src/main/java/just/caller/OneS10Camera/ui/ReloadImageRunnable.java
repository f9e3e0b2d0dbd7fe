/*
 * Runnable that calls reload on the MagicEngine singleton. Its EditorFragment field is stored but
 * never read.
 */
package just.caller.OneS10Camera.ui;

import just.caller.OneS10Camera.gl.MagicEngine;

/**
 * Reloads the shared MagicEngine instance. Nothing on the owning fragment is touched.
 */
class ReloadImageRunnable implements Runnable {
    final EditorFragment owner;

    ReloadImageRunnable(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MagicEngine.getInstance().reload();
    }
}
