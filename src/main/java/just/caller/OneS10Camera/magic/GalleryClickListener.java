/*
 * Opens GalleryActivity with extras asking for exactly one image, using request code 501 so its
 * result can be told apart in the activity's onActivityResult, then calls showAd right after
 * launching.
 */
package just.caller.OneS10Camera.magic;

import android.content.Intent;
import android.view.View;

import com.example.gallery.ui.GalleryActivity;

class GalleryClickListener implements View.OnClickListener {
    final CameraActivity activity;

    GalleryClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, GalleryActivity.class);
        intent.putExtra("is_multi_select", true);
        intent.putExtra("exact_select_images", 1);
        intent.putExtra("max_select_images", 1);
        this.activity.startActivityForResult(intent, 501);
        this.activity.showAd();
    }
}
