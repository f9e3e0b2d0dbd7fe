/*
 * A touch on the view ends edit mode on the selected sticker when any stickers exist, and
 * returning false lets the touch go on to other handlers.
 */
package just.caller.OneS10Camera.ui;

import android.view.MotionEvent;
import android.view.View;

class EditTouchListener implements View.OnTouchListener {
    final EditorFragment owner;

    EditTouchListener(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.stickerViews != null && owner.stickerViews.size() > 0) {
            owner.selectedSticker.setInEdit(false);
        }
        return false;
    }
}
