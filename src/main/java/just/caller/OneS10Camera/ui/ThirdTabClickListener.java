package just.caller.OneS10Camera.ui;

import android.view.View;

import just.caller.OneS10Camera.R;

/**
 * Highlights the third tab and resets the other five before selecting it.
 */
class ThirdTabClickListener implements View.OnClickListener {
    final EditorFragment owner;

    ThirdTabClickListener(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // All six backgrounds are reassigned, so only the third tab keeps the selected drawable.
        owner.tabOne.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabTwo.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabThree.setBackgroundResource(R.drawable.curved_rectangle_selected);
        owner.tabFour.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabFive.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabSix.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        // Tab indexes are zero-based, so the third tab passes 2.
        owner.selectTab(2);
    }
}
