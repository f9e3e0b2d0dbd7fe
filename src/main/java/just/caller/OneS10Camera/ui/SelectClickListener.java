package just.caller.OneS10Camera.ui;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import app.menu.MenuActivity;
import app.menu.SharedState;

/**
 * Sends the collage image to the editor as a one-item "selected_images" list. It records the same
 * list in SharedState.recentNames, then finishes the host.
 */
class SelectClickListener implements View.OnClickListener {
    final CollageFragment fragment;

    SelectClickListener(CollageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> selectedImages = new ArrayList<>();
        selectedImages.add(fragment.imagePath);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("selected_images", selectedImages);
        SharedState.recentNames = selectedImages;
        ((MenuActivity) fragment.getActivity()).launchSubActivity(EditorFragment.class.getName(), bundle);
        fragment.getActivity().finish();
    }
}
