/*
 * Click listener whose onClick does nothing, so taps on its view have no effect.
 */
package just.caller.OneS10Camera.ui;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final CollageFragment fragment;

    NoOpClickListener(CollageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {}
}
