/*
 * Dialog button handler for EditorFragment. It resets the shared FilterHolder filter and marks the
 * first entry of the filter list, then decodes the image again from editState. The fresh bitmap
 * goes into the fragment's fields, the main view and the preview, and handleBack runs last.
 */
package just.caller.OneS10Camera.ui;

import android.content.DialogInterface;

import adapter.FilterAdapter;
import just.caller.OneS10Camera.gl.FilterHolder;

/**
 * Drops every applied effect and reloads the image from its path. original, edited and state
 * bitmap all end up as the same fresh bitmap, and then edit mode is left.
 */
class DiscardEditsClickListener implements DialogInterface.OnClickListener {
    final EditorFragment owner;

    DiscardEditsClickListener(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FilterHolder.resetFilter();
        ((FilterAdapter) owner.filterRecycler.getAdapter()).selectItem(0);
        // Old bitmaps are recycled before the decode, because afterwards all three fields point at
        // the new bitmap.
        owner.recycleBitmaps();
        // Decoded with the stored path, rotation and order.
        owner.editState.bitmap = owner.imageProcessor.loadBitmap(owner.editState.path, owner.editState.rotation, owner.editState.order);
        owner.originalBitmap = owner.editState.bitmap;
        owner.editedBitmap = owner.editState.bitmap;
        owner.showBitmap(owner.editState.bitmap);
        owner.previewImage.setImageBitmap(owner.editState.bitmap);
        // Runs only after every field and view holds the fresh bitmap.
        owner.handleBack();
    }
}
