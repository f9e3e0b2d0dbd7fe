/*
 * Finishes the ThankYouActivity it was built with whenever its view is clicked, ending that
 * screen.
 */
package just.caller.OneS10Camera.splashexit.activity;

import android.view.View;

/**
 * Closes the thank-you screen.
 */
class CloseClickListener implements View.OnClickListener {
    final ThankYouActivity activity;

    CloseClickListener(ThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
