/*
 * Shows a short, fixed "onClick" toast in the adapter's context on every tap, ignoring the tapped
 * view and its tag.
 */
package gallery.adapters;

import android.view.View;
import android.widget.Toast;

class ToastClickListener implements View.OnClickListener {

    final PreviewAdapter adapter;

    ToastClickListener(PreviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        Toast.makeText(adapter.context, "onClick", Toast.LENGTH_SHORT).show();
    }
}
