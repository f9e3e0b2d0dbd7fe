/*
 * Links preview adapter callbacks to the picker fragment it was created with.
 */
package com.example.gallery.ui;

import gallery.adapters.PreviewAdapter;

class PickerListener implements PreviewAdapter.PreviewCallback {
    final PickerFragment fragment;

    PickerListener(PickerFragment pickerFragment) {
        fragment = pickerFragment;
    }
}
