/*
 * Ties one collage cell to a click. The fragment's currentPage becomes that cell, and the retake
 * dialog then opens, so the dialog can read which cell was tapped.
 */
package just.caller.OneS10Camera.ui;

import android.view.View;

import app.frames.FrameCell;

class ItemClickListener implements View.OnClickListener {
    final CollageFragment fragment;
    final FrameCell editState;

    ItemClickListener(CollageFragment fragment, FrameCell editState) {
        this.fragment = fragment;
        this.editState = editState;
    }

    @Override
    public void onClick(View v) {
        // Sets currentPage to this listener's cell before showRetakeDialog runs.
        this.fragment.currentPage = this.editState;
        fragment.showRetakeDialog();
    }
}
