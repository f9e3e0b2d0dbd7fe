/*
 * Runnable form of the collage select action. It wraps the fragment's imagePath in a one-item
 * "selected_images" list and stores that same list object in SharedState.recentNames, so a later
 * change to one is seen through the other. It then launches the editor screen through the
 * MenuActivity host and finishes the host.
 */
package just.caller.OneS10Camera.ui;

import android.os.Bundle;

import java.util.ArrayList;

import app.menu.MenuActivity;
import app.menu.SharedState;

class SelectRunnable implements Runnable {
    final CollageFragment fragment;

    SelectRunnable(CollageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ArrayList<String> selectedImages = new ArrayList<>();
        selectedImages.add(fragment.imagePath);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("selected_images", selectedImages);
        SharedState.recentNames = selectedImages;
        ((MenuActivity) fragment.getActivity()).launchSubActivity(EditorFragment.class.getName(), bundle);
        fragment.getActivity().finish();
    }
}
