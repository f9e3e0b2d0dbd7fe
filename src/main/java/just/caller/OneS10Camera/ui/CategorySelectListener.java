/*
 * Handles a tap on a sticker category. It records the index as stylePosition, swaps the category
 * list for the toolbar and the secondary list, and loads that category's assets into a new
 * AssetAdapter whose clicks go to StickerAssetListener.
 */
package just.caller.OneS10Camera.ui;

import android.view.View;

import app.gallery.AssetAdapter;
import app.gallery.DrawableAdapter;

class CategorySelectListener implements DrawableAdapter.DrawableClickListener {
    final EditorFragment owner;

    CategorySelectListener(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDrawableClick(DrawableAdapter.DrawableHolder drawableHolder, int index) {
        owner.stylePosition = index;
        owner.toolbarPanel.setVisibility(View.VISIBLE);
        owner.secondaryRecycler.setVisibility(View.VISIBLE);
        // The category list goes away while the toolbar and the asset list appear.
        owner.drawableRecycler.setVisibility(View.GONE);
        // stylePosition picks the folder in SubActivity.allFolderFiles and is also passed as a
        // string, for example "3".
        AssetAdapter assetAdapter = new AssetAdapter(owner.getActivity(), SubActivity.allFolderFiles.get(owner.stylePosition), "" + owner.stylePosition);
        assetAdapter.setListener(new StickerAssetListener(this));
        owner.secondaryRecycler.setAdapter(assetAdapter);
    }
}
