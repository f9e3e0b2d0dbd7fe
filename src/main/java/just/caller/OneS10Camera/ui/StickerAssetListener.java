/*
 * Handles an asset tap for the sticker list. It records the position and builds a path from the
 * folder index and a file name taken from SubActivity.allFolderFiles.
 */
package just.caller.OneS10Camera.ui;

import app.gallery.AssetAdapter.AssetClickListener;
import app.gallery.AssetAdapter.AssetHolder;

/**
 * Stores the tapped position as the file index and loads the folder index, a slash and that file's
 * name. The position must fall within the current folder's list.
 */
class StickerAssetListener implements AssetClickListener {
    final CategorySelectListener owner;

    StickerAssetListener(CategorySelectListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAssetClick(AssetHolder holder, int position) {
        this.owner.owner.toolPosition = position;
        // Example: stylePosition 2 and a file named star.png give "2/star.png". A position outside
        // that folder's list throws.
        this.owner.owner.addStickerFromPath(this.owner.owner.stylePosition + "/" + ((String) SubActivity.allFolderFiles.get(this.owner.owner.stylePosition).get(this.owner.owner.toolPosition)));
    }
}
