package just.caller.OneS10Camera.ui;

import android.content.Context;

import just.caller.OneS10Camera.component.SwipeTouchListener;
import utils.FilterUtils;

/**
 * Swipes step through filters and wrap around at both ends. owner.filters is FilterUtils.filters,
 * so the bounds and the indexed array are one.
 */
class CarouselController extends SwipeTouchListener {
    final EditorFragment owner;

    CarouselController(EditorFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSwipeLeft() {
        // Swiping left from the last index wraps to the first. With 10 filters, index 9 becomes 0.
        if (owner.filterPosition >= FilterUtils.filters.length - 1) {
            owner.filterPosition = 0;
            owner.filterAdapter.selectItem(owner.filterPosition);
            owner.filterSelectListener.onFilterSelected(owner.filters[owner.filterPosition], owner.filterPosition);
            return;
        }
        owner.filterPosition++;
        owner.filterAdapter.selectItem(owner.filterPosition);
        owner.filterSelectListener.onFilterSelected(owner.filters[owner.filterPosition], owner.filterPosition);
    }

    @Override
    public void onSwipeRight() {
        // Swiping right from 0 wraps to the last index. With 10 filters, 0 becomes 9.
        if (owner.filterPosition <= 0) {
            owner.filterPosition = FilterUtils.filters.length - 1;
            owner.filterAdapter.selectItem(owner.filterPosition);
            owner.filterSelectListener.onFilterSelected(owner.filters[owner.filterPosition], owner.filterPosition);
            return;
        }
        owner.filterPosition--;
        owner.filterAdapter.selectItem(owner.filterPosition);
        owner.filterSelectListener.onFilterSelected(owner.filters[owner.filterPosition], owner.filterPosition);
    }
}
