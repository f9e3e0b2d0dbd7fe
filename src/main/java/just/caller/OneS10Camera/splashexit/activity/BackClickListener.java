/*
 * Routes a click to WebActivity.onBackPressed, so the view acts like the system back key.
 */
package just.caller.OneS10Camera.splashexit.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final WebActivity activity;

    BackClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
