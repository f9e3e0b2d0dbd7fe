/*
 * Finishes a panel slide-out: whether the animation ends or is cancelled, the panel is set GONE,
 * the snap button is made clickable, and then either nextPanel slides in or, when reopenPanel is
 * false, filterPanel is shown.
 */
package just.caller.OneS10Camera.magic;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;

import just.caller.OneS10Camera.R;

class PanelAnimationListener implements Animator.AnimatorListener {
    final CameraActivity activity;
    final LinearLayout hiddenView;
    final boolean reopenPanel;
    final LinearLayout nextPanel;

    PanelAnimationListener(CameraActivity cameraActivity, LinearLayout panel, boolean reopen, LinearLayout nextPanel) {
        this.activity = cameraActivity;
        this.hiddenView = panel;
        this.reopenPanel = reopen;
        this.nextPanel = nextPanel;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Cancel does the same work as end, so an interrupted slide still leaves the panels and
        // snap button in their finished state.
        this.hiddenView.setVisibility(View.GONE);
        this.activity.findViewById(R.id.snap_button).setClickable(true);
        if (this.reopenPanel) {
            this.activity.slideIn(this.nextPanel);
        } else {
            this.activity.filterPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.hiddenView.setVisibility(View.GONE);
        this.activity.findViewById(R.id.snap_button).setClickable(true);
        if (this.reopenPanel) {
            this.activity.slideIn(this.nextPanel);
        } else {
            this.activity.filterPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
