/*
 * Forwards a thumbnail tap to the adapter's FolderSelectionListener, passing the Bucket stored in
 * the view's tag.
 */
package gallery.adapters;

import android.view.View;

import model.Bucket;

class FolderClickListener implements View.OnClickListener {

    final FolderAdapter adapter;

    FolderClickListener(FolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        adapter.listener.onFolderClick((Bucket) v.getTag());
    }
}
