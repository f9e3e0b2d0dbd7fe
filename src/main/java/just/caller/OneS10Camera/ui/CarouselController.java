package just.caller.OneS10Camera.ui;

import android.content.Context;

import just.caller.OneS10Camera.component.SwipeTouchListener;
import utils.FilterUtils;

/**
 * Swipes step through filters and wrap around at both ends. The bounds come from
 * FilterUtils.filterTypes but owner.filters is indexed, so the two arrays must be the same length.
 */
class CarouselController extends SwipeTouchListener {
    final EditorFragment owner;

    CarouselController(EditorFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSwipeLeft() {
        // Swiping left from the last index wraps to the first. With 10 types, index 9 becomes 0.
        if (owner.currentFilterIndex >= FilterUtils.filterTypes.length - 1) {
            owner.currentFilterIndex = 0;
            owner.filterAdapter.setSelectedPosition(owner.currentFilterIndex);
            owner.filterSelectListener.onFilterSelected(owner.filters[owner.currentFilterIndex], owner.currentFilterIndex);
            return;
        }
        owner.currentFilterIndex++;
        owner.filterAdapter.setSelectedPosition(owner.currentFilterIndex);
        owner.filterSelectListener.onFilterSelected(owner.filters[owner.currentFilterIndex], owner.currentFilterIndex);
    }

    @Override
    public void onSwipeRight() {
        // Swiping right from 0 wraps to the last index. With 10 types, 0 becomes 9.
        if (owner.currentFilterIndex <= 0) {
            owner.currentFilterIndex = FilterUtils.filterTypes.length - 1;
            owner.filterAdapter.setSelectedPosition(owner.currentFilterIndex);
            owner.filterSelectListener.onFilterSelected(owner.filters[owner.currentFilterIndex], owner.currentFilterIndex);
            return;
        }
        owner.currentFilterIndex--;
        owner.filterAdapter.setSelectedPosition(owner.currentFilterIndex);
        owner.filterSelectListener.onFilterSelected(owner.filters[owner.currentFilterIndex], owner.currentFilterIndex);
    }
}
