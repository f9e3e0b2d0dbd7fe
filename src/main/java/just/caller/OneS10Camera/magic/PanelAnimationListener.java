package just.caller.OneS10Camera.magic;

import android.animation.Animator;
import android.widget.LinearLayout;

class PanelAnimationListener implements Animator.AnimatorListener {
    final CameraActivity activity;
    final LinearLayout hiddenView;
    final boolean reopenPanel;
    final LinearLayout nextPanel;

    PanelAnimationListener(CameraActivity cameraActivity, LinearLayout linearLayout, boolean reopen, LinearLayout linearLayout2) {
        this.activity = cameraActivity;
        this.hiddenView = linearLayout;
        this.reopenPanel = reopen;
        this.nextPanel = linearLayout2;
    }

    /**
     * Cancel and end run identical steps, so an interrupted slide still hides the panel and
     * re-enables the view.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
        this.hiddenView.setVisibility(8);
        // Re-enables the view whose id the capture case in CameraControlClickListener handles.
        this.activity.findViewById(2131230832).setClickable(true);
        if (this.reopenPanel) {
            this.activity.slideIn(this.nextPanel);
        } else {
            // Without a follow-up panel, filterPanel becomes visible again.
            this.activity.filterPanel.setVisibility(0);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.hiddenView.setVisibility(8);
        this.activity.findViewById(2131230832).setClickable(true);
        if (this.reopenPanel) {
            this.activity.slideIn(this.nextPanel);
        } else {
            this.activity.filterPanel.setVisibility(0);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
