/*
 * Forwards a tap on a photo row's first button to the adapter's PhotoActionListener as
 * onFirstAction, with the position captured at bind time.
 */
package app.gallery;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {

    final PhotoAdapter adapter;

    final int position;

    FirstActionClickListener(PhotoAdapter photoAdapter, int position) {
        this.adapter = photoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.actions.onFirstAction(this.position);
    }
}
