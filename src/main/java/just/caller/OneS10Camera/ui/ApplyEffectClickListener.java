package just.caller.OneS10Camera.ui;

import android.content.DialogInterface;

import adapters.FilterAdapter;
import just.caller.OneS10Camera.nnn.FilterHolder;

/**
 * Drops every applied effect and reloads the image from its path. original, edited and state
 * bitmap all end up as the same fresh bitmap, and then edit mode is left.
 */
class ApplyEffectClickListener implements DialogInterface.OnClickListener {
    final EditorFragment owner;

    ApplyEffectClickListener(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FilterHolder.resetFilter();
        ((FilterAdapter) owner.filterRecycler.getAdapter()).setSelectedPosition(0);
        // Old bitmaps are recycled before the decode, because afterwards all three fields point at
        // the new bitmap.
        owner.recycleBitmaps();
        owner.editState.bitmap = owner.imageProcessor.decodeBitmap(owner.editState.path, owner.editState.rotation, owner.editState.order);
        owner.originalBitmap = owner.editState.bitmap;
        owner.editedBitmap = owner.editState.bitmap;
        owner.updateBitmap(owner.editState.bitmap);
        owner.previewImage.setImageBitmap(owner.editState.bitmap);
        owner.handleBack();
    }
}
