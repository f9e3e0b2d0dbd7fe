/*
 * Runnable that sets the MagicEngine singleton's mode on the thread that runs it, then posts a
 * BitmapRefreshRunnable, built with itself, to the UI thread.
 */
package just.caller.OneS10Camera.ui;

import just.caller.OneS10Camera.gl.MagicEngine;

/**
 * Switches the engine to mode index, then posts the preview refresh to the UI thread so views are
 * updated there.
 */
class SetModeRunnable implements Runnable {

        final EditorFragment owner;
    final int index;

    SetModeRunnable(EditorFragment owner, int mode) {
      this.owner = owner;
        this.index = mode;
    }

    @Override
    public void run() {
        MagicEngine.getInstance().setMode(this.index);
        // The fragment must still be attached, because getActivity() returns null once it is
        // detached.
        owner.getActivity().runOnUiThread(new BitmapRefreshRunnable(this));
    }
}
