/*
 * Saved-image screen. onCreate reads the file path from the "frameLayout" argument. onCreateView
 * sets up the host's action bar and toggles, shows the path and binds ten option areas, and
 * onViewCreated loads the image into imageView. Each option passes the path to a DensityUtil
 * action, except home, which returns to MainActivity, and saved, which closes the screen. The host
 * must be a SubActivity, since onCreateView casts it to both MenuActivity and SubActivity.
 */
package just.caller.OneS10Camera.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.DensityUtil;
import cache.CacheStrategy;
import just.caller.OneS10Camera.R;
import app.menu.MenuActivity;
import app.menu.SharedState;

public class SavedImageFragment extends Fragment {

    private String imagePath;
    ImageView imageView;
    TextView savedPathText;
    private DensityUtil imageHelper;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MenuActivity) getActivity()).getSupportActionBar().setTitle(R.string.saved_image_title);
        ((MenuActivity) getActivity()).setFilterVisible(false);
        ((MenuActivity) getActivity()).setBackVisible(true);
        ((SubActivity) getActivity()).setNavigationVisible(true);
        View rootView = inflater.inflate(R.layout.fragment_saved_image,container,false);
        // Marks this as the current screen for SubActivity.onBackPressed, where 1 routes back to
        // closeScreen.
        SharedState.savedCount = 1;
        ((SubActivity) getActivity()).getSupportActionBar().show();
        imageView = rootView.findViewById(R.id.imageView);
        savedPathText = rootView.findViewById(R.id.pathTxt);
        // imagePath must already hold the "frameLayout" argument, as onCreate sets it. A null path makes
        // toString throw.
        savedPathText.setText("Image Saved at : " + imagePath.toString());
        // Each of these ten ids must exist in fragment_saved_image, or findViewById returns null
        // and setOnClickListener throws.
        for (int id : new int[]{R.id.areaHome, R.id.areaSaved, R.id.previewImage, R.id.optionCopy, R.id.optionPrint,
                R.id.optionRename, R.id.optionSetAs, R.id.optionEdit, R.id.optionShare, R.id.optionDelete}) {
            rootView.findViewById(id).setOnClickListener(this::onClick);
        }


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loader.ImageLoader.with(getActivity())
                .load(imagePath)
                .apply(new request.ImageOptions().placeholder(R.color.image_placeholder).cacheStrategy(CacheStrategy.PREVIEW))
                .into(imageView);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null. onCreate runs before onCreateView, which prints this
        // path.
        imagePath = getArguments().getString("frameLayout");
        // imageHelper is the DensityUtil singleton, shared by the eight file actions in onClick.
        imageHelper= DensityUtil.getInstance();
    }

    @SuppressLint("WrongConstant")
    protected void onClick(View v) {
        // Ids are matched against the ten bound in onCreateView; any other id does nothing.
        switch (v.getId()) {
            case R.id.areaHome:
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity
                // in the task and brings it forward instead of stacking another.
                Intent intent = new Intent(getActivity(),MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
                break;
            case R.id.areaSaved:
                closeScreen();
                break;
            case R.id.previewImage:
                imageHelper.exportImage(getActivity(),imagePath,imageView);
                break;
            case R.id.optionCopy:
                imageHelper.copyImage(getActivity(),imagePath,imageView);
                break;
            case R.id.optionPrint:
                imageHelper.printImage(getActivity(),imagePath,imageView);
                break;
            case R.id.optionRename:
                imageHelper.renameImage(getActivity(),imagePath,imageView);
                break;
            case R.id.optionSetAs:
                imageHelper.setAsWallpaper(getActivity(),imagePath,imageView);
                break;
            case R.id.optionEdit:
                imageHelper.editImage(getActivity(),imagePath,imageView);
                break;
            case R.id.optionShare:
                // Share is the only action that passes null instead of imageView.
                imageHelper.shareImage(getActivity(),imagePath,null);
                break;
            case R.id.optionDelete:
                imageHelper.deleteImage(getActivity(),imagePath,imageView);
                break;
        }
    }

    /**
     * overridePendingTransition must come right after finish to set the exit animation.
     * SubActivity.onBackPressed uses the same animation pair.
     */
    public void closeScreen() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.stay, R.anim.slide_down_info);
    }

}
