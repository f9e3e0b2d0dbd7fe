/*
 * A lazily created singleton that reads display metrics from a context, converts dp to pixels and
 * shows short toasts; it keeps no per-context state.
 */
package utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

/**
 * Screen sizes and short messages for the picker's fragments and adapters.
 */
public class MediaLoader {
    private static MediaLoader instance;

    /**
     * synchronized so two threads calling first at once still get a single instance.
     */
    public static synchronized MediaLoader getInstance() {
        if (instance == null) {
            instance = new MediaLoader();
        }
        return instance;
    }

    public DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25, then 26.
        return Math.round(dp * getDisplayMetrics(context).density);
    }

    // A short message on the screen, shown through the view's context.
    public void showMessage(View view, String text) {
        Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
