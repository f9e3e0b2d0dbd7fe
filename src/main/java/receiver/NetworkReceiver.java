/*
 * Forwards every received broadcast to refresh() on the activity passed in, chosen by its runtime
 * type; for any other activity type the broadcast does nothing.
 */
package receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import just.caller.OneS10Camera.splashexit.activity.ExitActivity;
import just.caller.OneS10Camera.splashexit.activity.SecondSplashActivity;

/**
 * Registered for connectivity changes by SecondSplashActivity and ExitActivity; each change calls
 * refresh() on the screen that registered it.
 */
public class NetworkReceiver extends BroadcastReceiver {
    private final Activity activity;

    public NetworkReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is never looked at, so any broadcast this receiver gets triggers a
        // refresh.
        if (activity instanceof SecondSplashActivity) {
            ((SecondSplashActivity) activity).refresh();
        } else if (activity instanceof ExitActivity) {
            ((ExitActivity) activity).refresh();
        }
    }
}
