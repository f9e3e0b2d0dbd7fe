/*
 * Applies a chosen filter to the editor preview when it differs from FilterHolder's current
 * filter. The source bitmap is reloaded, shown and the filter set on MagicEngine. Then either a
 * filtered bitmap is requested through BitmapCallback, or, when the filter equals
 * owner.currentFilter, the source is shown as the edited bitmap.
 */
package just.caller.OneS10Camera.ui;

import android.graphics.Bitmap;

import adapter.FilterAdapter;
import filter.Filter;
import just.caller.OneS10Camera.gl.FilterHolder;
import just.caller.OneS10Camera.gl.MagicEngine;

class FilterSelectListener implements FilterAdapter.FilterSelectListener {
    final EditorFragment owner;

    FilterSelectListener(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFilterSelected(Filter filter, int position) {
        if (FilterHolder.getFilter() != filter) {
            Bitmap bitmap;
            // A flagged edit state supplies its bitmap directly; otherwise the bitmap is decoded
            // from path with the stored rotation and order.
            if (owner.editState.flagged) {
                bitmap = owner.editState.bitmap;
            } else {
                bitmap = owner.imageProcessor.loadBitmap(owner.editState.path, owner.editState.rotation, owner.editState.order);
            }
            owner.originalBitmap = bitmap;
            owner.previewImage.setImageBitmap(owner.originalBitmap);
            MagicEngine.getInstance().setFilter(filter);
            if (owner.currentFilter != filter) {
                owner.previewImage.requestBitmap(new BitmapCallback(this, position));
                return;
            }
            owner.editedBitmap = owner.originalBitmap;
            owner.showBitmap(owner.editedBitmap);
        }
    }
}
