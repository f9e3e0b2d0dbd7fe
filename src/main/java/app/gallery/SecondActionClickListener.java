/*
 * Forwards a tap on a photo row's second button to the adapter's PhotoActionListener as
 * onSecondAction, with the position captured at bind time.
 */
package app.gallery;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {

    final PhotoAdapter adapter;

    final int position;

    SecondActionClickListener(PhotoAdapter photoAdapter, int position) {
        this.adapter = photoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.actions.onSecondAction(this.position);
    }
}
