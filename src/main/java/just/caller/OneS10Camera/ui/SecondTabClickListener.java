package just.caller.OneS10Camera.ui;

import android.view.View;

import just.caller.OneS10Camera.R;

/**
 * Highlights the second tab and resets the other five before selecting it.
 */
class SecondTabClickListener implements View.OnClickListener {
    final EditorFragment owner;

    SecondTabClickListener(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // All six backgrounds are reassigned, so only the second tab keeps the selected drawable.
        owner.tabOne.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabTwo.setBackgroundResource(R.drawable.curved_rectangle_selected);
        owner.tabThree.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabFour.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabFive.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabSix.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        // Tab indexes are zero-based, so the second tab passes 1.
        owner.selectTab(1);
    }
}
