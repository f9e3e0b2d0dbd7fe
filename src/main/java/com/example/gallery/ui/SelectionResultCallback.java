/*
 * Handles a click on an image grid item. It refreshes the strip of selected items, sets the
 * toolbar title from the current selection count, and then branches on whether the picker is in
 * multi-select mode.
 */
package com.example.gallery.ui;

import android.os.Bundle;

import com.example.gallery.R;

import java.util.ArrayList;

import gallery.adapters.ImageGridAdapter;
import model.ImageItem;

class SelectionResultCallback implements ImageGridAdapter.ItemClickListener {
    final PickerFragment fragment;
    final ArrayList list;

    SelectionResultCallback(PickerFragment pickerFragment, ArrayList list) {
        fragment = pickerFragment;
        this.list = list;
    }

    @Override
    public void onItemClick(ImageItem imageItem) {
        fragment.updateSelectedStrip();
        // With no selection the default title comes back. Otherwise the count fills the selected
        // string, so 3 items give the text for 3.
        if (fragment.imageAdapter.selectedItems.size() == 0) {
            ((GalleryActivity) fragment.getActivity()).getSupportActionBar().setTitle(R.string.recent_photos);
        } else {
            ((GalleryActivity) fragment.getActivity()).getSupportActionBar().setTitle(String.format(fragment.getString(R.string.selected), fragment.imageAdapter.selectedItems.size()));
        }
        if (!fragment.multiSelect) {
            Bundle bundle = new Bundle();
            bundle.putInt("pos", fragment.indexOfImage(list, imageItem));
            bundle.putParcelableArrayList("list", list);
        } else if (fragment.selectionMode == 1) {
            fragment.deliverSelection();
        }
    }
}
