package just.caller.OneS10Camera.magic;

import android.animation.Animator;
import android.widget.LinearLayout;

class PanelAnimatorListener implements Animator.AnimatorListener {
    final CameraActivity activity;
    final LinearLayout panel;

    PanelAnimatorListener(CameraActivity activity, LinearLayout linearLayout) {
        this.activity = activity;
        this.panel = linearLayout;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The same id as snapButton, clickable again once the slide ends; filterPanel is then set
        // GONE.
        this.activity.findViewById(2131230832).setClickable(true);
        this.activity.filterPanel.setVisibility(8);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Blocks the snap button while sliding. The panel is made visible first so the slide is
        // drawn.
        this.activity.findViewById(2131230832).setClickable(false);
        this.panel.setVisibility(0);
    }
}
