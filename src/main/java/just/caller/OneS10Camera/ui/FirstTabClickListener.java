/*
 * Marks the first of six tabs as selected with curved_rectangle_selected, gives the other five the
 * unselected background, then asks EditorFragment to switch mode through setModeAsync.
 */
package just.caller.OneS10Camera.ui;

import android.view.View;

import just.caller.OneS10Camera.R;

class FirstTabClickListener implements View.OnClickListener {
    final EditorFragment owner;

    FirstTabClickListener(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.firstTab.setBackgroundResource(R.drawable.curved_rectangle_selected);
        owner.secondTab.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.thirdTab.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.fourthTab.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.fifthTab.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.sixthTab.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        // Mode values are the zero-based tab positions: the sixth tab passes 5, so this first tab
        // passes 0.
        owner.setModeAsync(0);
    }
}
