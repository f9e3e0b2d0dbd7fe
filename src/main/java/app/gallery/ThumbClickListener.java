/*
 * Handles a tap on a frame thumbnail row. When the tap happens it looks up the template at the
 * stored position in the adapter's items and passes it to the adapter's selectListener.
 */
package app.gallery;

import android.view.View;

class ThumbClickListener implements View.OnClickListener {

    final ThumbnailAdapter adapter;

    final int position;

    ThumbClickListener(ThumbnailAdapter thumbnailAdapter, int position) {
        this.adapter = thumbnailAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ThumbnailAdapter thumbnailAdapter = this.adapter;
        thumbnailAdapter.selectListener.onThumbSelected(thumbnailAdapter.items.get(this.position));
    }
}
