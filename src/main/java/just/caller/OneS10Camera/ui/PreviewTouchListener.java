/*
 * Press-and-hold comparison on the editor preview. While a finger is down, touchArea is activated
 * and the image view shows tempBitmap, loaded from editState's path at its rotation and order
 * size. On release, touchArea deactivates and originalBitmap is shown again.
 */
package just.caller.OneS10Camera.ui;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {
    final EditorFragment owner;

    PreviewTouchListener(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // tempBitmap is built once and reused until it is
        // recycled.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.owner.touchArea.setActivated(true);
            if (this.owner.tempBitmap == null || this.owner.tempBitmap.isRecycled()) {
                this.owner.tempBitmap = this.owner.imageProcessor.loadBitmap(this.owner.editState.path, this.owner.editState.rotation, this.owner.editState.order);
            }
            this.owner.editState.imageView.setImageBitmap(this.owner.tempBitmap);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.owner.touchArea.setActivated(false);
            // With no live originalBitmap, tempBitmap stays on screen.
            if (this.owner.originalBitmap != null && !this.owner.originalBitmap.isRecycled()) {
                this.owner.editState.imageView.setImageBitmap(this.owner.originalBitmap);
            }
        }
        // Consuming ACTION_DOWN is what makes Android deliver the matching ACTION_UP here.
        return true;
    }
}
