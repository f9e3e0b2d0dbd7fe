/*
 * On click, sends plain text made of this app's store page address through a system chooser titled
 * "Share via".
 */
package just.caller.OneS10Camera.splashexit.activity;

import android.content.Intent;
import android.view.View;

/**
 * Shares the app's store link as plain text through a SEND chooser.
 */
class ActionClickListener implements View.OnClickListener {
    final ThankYouActivity activity;

    ActionClickListener(ThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The package name is read at click time, so the link always carries the running app's own
        // id.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
