package just.caller.OneS10Camera.ui;

import android.view.View;

import just.caller.OneS10Camera.R;

/**
 * Highlights the fifth tab and resets the other five before selecting it.
 */
class FifthTabClickListener implements View.OnClickListener {
    final EditorFragment owner;

    FifthTabClickListener(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // All six backgrounds are reassigned, so only the fifth tab keeps the selected drawable.
        owner.tabOne.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabTwo.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabThree.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabFour.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabFive.setBackgroundResource(R.drawable.curved_rectangle_selected);
        owner.tabSix.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        // Tab indexes are zero-based, so the fifth tab passes 4.
        owner.selectTab(4);
    }
}
