/*
 * Handles a tap on a grid thumbnail. In a selectable ImageGridAdapter it toggles the tagged
 * ImageItem's selection and keeps selectedItems and the check view in step. It then notifies the
 * adapter's ItemClickListener.
 */
package gallery.adapters;

import android.view.View;

import com.example.gallery.R;
import com.example.gallery.ui.GalleryActivity;

import model.ImageItem;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {

    final ImageGridAdapter adapter;
    final ImageGridAdapter.ImageViewHolder holder;

    ImageClickListener(ImageGridAdapter.ImageViewHolder holder, ImageGridAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // The limit check casts context to GalleryActivity only when the adapter is selectable and
        // selectedItems exists. With a limit of 3 and 3 selected, tapping an unselected item shows
        // the message and changes nothing, while tapping a selected item deselects it.
        if (adapter.listener != null)
        {
            ImageItem item = (ImageItem)v.getTag();

            // Selection limit reached: only show a message for unselected items
            if (adapter.selectable && adapter.selectedItems != null && adapter.selectedItems.size() == ((GalleryActivity)adapter.context).maxSelectImages && !item.selected)
                adapter.imageLoader.showMessage(holder.imgFrame, String.format(adapter.context.getString(R.string.photos_selected), ((GalleryActivity)adapter.context).maxSelectImages));
            else {
                if (adapter.selectable) {
                    if (item.selected)
                        item.selected = false;
                    else
                        item.selected = true;

                    adapter.showSelection(item, holder.checkFrame);

                    if (adapter.selectedItems == null)
                        adapter.selectedItems = new ArrayList<>();

                    if (item.selected)
                        adapter.selectedItems.add(item);
                    else
                        adapter.selectedItems.remove(item);
                }
            }

            // Runs in every case, including when the limit blocked the change.
            adapter.listener.onItemClick(item);
        }
    }
}
