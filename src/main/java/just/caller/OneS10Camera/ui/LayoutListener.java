/*
 * One-shot layout listener for the collage root. On the first global layout pass it unregisters
 * itself, then records the usable size as the root's width and its height less the status bar. It
 * then applies a frame layout through setLayout. Unregistering first keeps later layout passes
 * from applying the layout again.
 */
package just.caller.OneS10Camera.ui;

import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import app.frames.FrameTemplate;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CollageFragment fragment;
    final View rootView;

    LayoutListener(CollageFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        int statusBarHeight = fragment.photoActions.getStatusBarHeight(this.fragment.getActivity());

        // For a 1080x2000 root with a 60-pixel status bar, screenSize becomes (1080, 1940).
        this.fragment.screenSize = new Point(rootView.getWidth(), rootView.getHeight() - statusBarHeight);
        FrameTemplate layout;
        boolean refresh;
        // With no current layout, the default is applied with refresh false. An existing layout is
        // reapplied with refresh true.
        if (fragment.currentLayout == null) {
            layout = fragment.defaultLayout;
            refresh = false;
        } else {
            refresh = true;
            layout = fragment.currentLayout;
        }

        fragment.setLayout(layout, refresh);
    }
}
