/*
 * Animation that shrinks a view's layout height linearly from startHeight to zero and then hides
 * it.
 */
package just.caller.OneS10Camera.magic;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {
    final View animatedView;
    final int startHeight;

    CollapseAnimation(View view, int height) {
        this.animatedView = view;
        this.startHeight = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // On the final frame the view is set GONE instead of getting height 0. Before that,
        // startHeight 300 at time 0.25 gives 300 − 75 = 225.
        if (interpolatedTime == 1.0f) {
            this.animatedView.setVisibility(View.GONE);
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.animatedView.getLayoutParams();
        layoutParams.height = this.startHeight - ((int) (((float) this.startHeight) * interpolatedTime));
        this.animatedView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
