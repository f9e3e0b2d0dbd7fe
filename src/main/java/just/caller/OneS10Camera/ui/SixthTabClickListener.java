package just.caller.OneS10Camera.ui;

import android.view.View;

import just.caller.OneS10Camera.R;

/**
 * Highlights the sixth tab and resets the other five before selecting it.
 */
class SixthTabClickListener implements View.OnClickListener {
    final EditorFragment owner;

    SixthTabClickListener(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // All six backgrounds are reassigned, so only the sixth tab keeps the selected drawable.
        owner.tabOne.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabTwo.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabThree.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabFour.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabFive.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabSix.setBackgroundResource(R.drawable.curved_rectangle_selected);
        // Tab indexes are zero-based, so the sixth tab passes 5.
        owner.selectTab(5);
    }
}
