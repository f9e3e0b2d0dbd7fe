package just.caller.OneS10Camera.ui;

import app.gallery.AssetAdapter.AssetClickListener;
import app.gallery.AssetAdapter.AssetHolder;

/**
 * Stores the tapped position as the file index and loads the folder index, a slash and that file's
 * name. The position must fall within the current folder's list.
 */
class PageSelectListener implements AssetClickListener {
    final CategorySelectListener owner;

    PageSelectListener(CategorySelectListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAssetClick(AssetHolder holder, int position) {
        this.owner.owner.fileIndex = position;
        this.owner.owner.loadBitmap(this.owner.owner.folderIndex + "/" + ((String) SubActivity.allFolderFiles.get(this.owner.owner.folderIndex).get(this.owner.owner.fileIndex)));
    }
}
