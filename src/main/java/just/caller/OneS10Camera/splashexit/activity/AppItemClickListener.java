/*
 * Opens the link of a tapped list entry. The position indexes the apps list, the item is cast to
 * LinkItem, and its URL goes out in an ACTION_VIEW intent started from TodayAppsActivity.
 */
package just.caller.OneS10Camera.splashexit.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;

import model.LinkItem;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final TodayAppsActivity activity;
    final ArrayList apps;

    AppItemClickListener(TodayAppsActivity activity, ArrayList apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position must be a valid index into apps and each item must be a LinkItem, or
            // the get or the cast throws outside the catch.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(((LinkItem) apps.get(position)).getUrl())));
        } catch (ActivityNotFoundException e) {
            // When no app handles the intent, a long toast is shown instead of the launch.
            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
