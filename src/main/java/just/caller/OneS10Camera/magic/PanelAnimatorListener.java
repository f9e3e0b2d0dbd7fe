/*
 * Animation listener used by slideIn. When the animation starts, it makes the sliding panel
 * visible and makes the snap button unclickable. When it ends, it makes the snap button clickable
 * again and hides filterPanel. Cancel and repeat events are ignored.
 */
package just.caller.OneS10Camera.magic;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;

import just.caller.OneS10Camera.R;

class PanelAnimatorListener implements Animator.AnimatorListener {
    final CameraActivity activity;
    final LinearLayout panel;

    PanelAnimatorListener(CameraActivity activity, LinearLayout panel) {
        this.activity = activity;
        this.panel = panel;
    }

    /**
     * Animator.cancel still calls onAnimationEnd, so a cancelled slide also restores the shutter
     * there.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.activity.findViewById(R.id.snap_button).setClickable(true);
        this.activity.filterPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.activity.findViewById(R.id.snap_button).setClickable(false);
        // Made visible at the start so the panel can be seen while it slides up.
        this.panel.setVisibility(View.VISIBLE);
    }
}
