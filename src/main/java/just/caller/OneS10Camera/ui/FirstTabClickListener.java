package just.caller.OneS10Camera.ui;

import android.view.View;

import just.caller.OneS10Camera.R;

/**
 * Highlights the first tab and resets the other five before selecting it.
 */
class FirstTabClickListener implements View.OnClickListener {
    final EditorFragment owner;

    FirstTabClickListener(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Each of the six tabs is set, so only one highlight survives, whatever was selected
        // before.
        owner.tabOne.setBackgroundResource(R.drawable.curved_rectangle_selected);
        owner.tabTwo.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabThree.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabFour.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabFive.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.tabSix.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        // Tab indexes are zero-based, so the first tab passes 0.
        owner.selectTab(0);
    }
}
