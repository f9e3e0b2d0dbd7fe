/*
 * Publishes the filtered bitmap: copies it from the fragment's editState into effectRegistry, sets
 * RESULT_OK with an empty Intent, and finishes the host activity. ImageLoadCallback runs it
 * through runOnUiThread.
 */
package just.caller.OneS10Camera.ui;

import android.app.Activity;
import android.content.Intent;

import app.menu.MenuActivity;

class ResultRunnable implements Runnable {
    final ImageLoadCallback callback;

    ResultRunnable(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MenuActivity.effectRegistry.bitmap = callback.fragment.editState.bitmap;
        callback.fragment.getActivity().setResult(Activity.RESULT_OK, new Intent());
        callback.fragment.getActivity().finish();
    }
}
