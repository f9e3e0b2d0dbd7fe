/*
 * Passes a clicked folder's images to the picker fragment, so choosing a bucket fills the image
 * grid with that bucket's contents.
 */
package com.example.gallery.ui;

import gallery.adapters.FolderAdapter;
import model.Bucket;

class ItemSelectionListener implements FolderAdapter.FolderSelectionListener {
    final PickerFragment fragment;

    ItemSelectionListener(PickerFragment pickerFragment) {
        fragment = pickerFragment;
    }

    @Override
    public void onFolderClick(Bucket bucket) {
        fragment.updateImageGrid(bucket.images);
    }
}
