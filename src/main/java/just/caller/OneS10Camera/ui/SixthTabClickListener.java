/*
 * Marks the sixth and last tab as selected with curved_rectangle_selected, gives the other five
 * the unselected background, then asks EditorFragment to switch mode through setModeAsync.
 */
package just.caller.OneS10Camera.ui;

import android.view.View;

import just.caller.OneS10Camera.R;

class SixthTabClickListener implements View.OnClickListener {
    final EditorFragment owner;

    SixthTabClickListener(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.firstTab.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.secondTab.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.thirdTab.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.fourthTab.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.fifthTab.setBackgroundResource(R.drawable.curved_rectangle_unselected);
        owner.sixthTab.setBackgroundResource(R.drawable.curved_rectangle_selected);
        // Mode values are the zero-based tab positions: the first tab passes 0, so this sixth tab
        // passes 5, the highest mode.
        owner.setModeAsync(5);
    }
}
