package just.caller.OneS10Camera.ui;

import android.view.View;

import app.gallery.AssetAdapter;
import app.gallery.DrawableAdapter;

/**
 * Picking a category hides the category panel and shows the toolbar and the asset list for that
 * category.
 */
class CategorySelectListener implements DrawableAdapter.DrawableClickListener {
    final EditorFragment owner;

    CategorySelectListener(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCategoryChosen(DrawableAdapter.DrawableHolder drawableHolder, int index) {
        owner.selectedIndex = index;
        owner.toolbarPanel.setVisibility(View.VISIBLE);
        owner.optionRecycler.setVisibility(View.VISIBLE);
        owner.categoryPanel.setVisibility(View.GONE);
        // selectedIndex picks the folder in SubActivity.allFolderFiles and is also passed as a
        // string, for example "3".
        AssetAdapter assetAdapter = new AssetAdapter(owner.n(), SubActivity.allFolderFiles.get(owner.selectedIndex), "" + owner.selectedIndex);
        assetAdapter.setListener(new PageSelectListener(this));
        owner.optionRecycler.setAdapter(assetAdapter);
    }
}
