/*
 * Callbacks from one StickerView that keep EditorFragment's stickerViews list, its stickerLayer
 * and selectedSticker in step with that view.
 */
package just.caller.OneS10Camera.ui;

import just.caller.OneS10Camera.component.StickerView;

class EditItemListener implements StickerView.StickerListener {
    final EditorFragment owner;
    final StickerView item;

    EditItemListener(EditorFragment owner, StickerView item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void removeItem() {
        // The sticker is removed from both the list and the layer so the two stay in step.
        owner.stickerViews.remove(item);
        owner.stickerLayer.removeView(item);
    }

    @Override
    public void moveToEnd(StickerView stickerView) {
        int position = owner.stickerViews.indexOf(stickerView);
        // moveToEnd reorders only the list, not the layer's child order. For example, with 3
        // stickers, index 0 moves to 2 and the others shift down one.
        if (position == owner.stickerViews.size() - 1) {
            return;
        }
        StickerView sticker = (StickerView) owner.stickerViews.remove(position);
        owner.stickerViews.add(owner.stickerViews.size(), sticker);
    }

    @Override
    public void selectItem(StickerView stickerView) {
        // The old selection is turned off before the new one is marked, so the two don't both stay
        // in edit mode.
        owner.selectedSticker.setInEdit(false);
        owner.selectedSticker = stickerView;
        owner.selectedSticker.setInEdit(true);
    }
}
