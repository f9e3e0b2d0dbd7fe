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

import image.DensityUtil;
import just.caller.OneS10Camera.R;
import app.menu.MenuActivity;
import app.menu.SharedState;

/**
 * Shows a just-saved image with its path, and runs file actions on that path.
 */
public class SavedImageFragment extends Fragment {

    private String imagePath;
    ImageView imageView;
    TextView savedPathText;
    private DensityUtil imageHelper;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MenuActivity) n()).t().a(2131689613);
        ((MenuActivity) n()).setFilterVisible(false);
        ((MenuActivity) n()).setBackVisible(true);
        ((SubActivity) n()).setNavigationVisible(true);
        View rootView = inflater.inflate(R.layout.fragment_saved_image,container,false);
        // Makes this the screen SubActivity.onBackPressed routes to; back then calls closeScreen.
        SharedState.savedCount = 1;
        ((SubActivity) n()).t().i();
        imageView = rootView.findViewById(R.id.imageView);
        savedPathText = rootView.findViewById(R.id.pathTxt);
        // imagePath must already hold the "frameLayout" argument, as c sets it. A null path makes
        // toString throw.
        savedPathText.setText("Image Saved at : " + imagePath.toString());


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Y.c_2.a(n())
                .a(imagePath)
                .a(((ua.f_2) new ua.f_2().a(2131034144)).a(da.s_2.b))
                .a(imageView);

    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        imagePath = s().getString("frameLayout");
        imageHelper= DensityUtil.getInstance();
    }

    @SuppressLint("WrongConstant")
    protected void onClick(View v) {
        // Every action gets the same path and image view; only share passes null as the third
        // value.
        switch (v.getId()) {
            case R.id.areaHome:
                Intent intent = new Intent(n(),MainActivity.class);
                // CLEAR_TOP reuses an existing MainActivity in the task and closes the screens
                // above it, instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                n().startActivity(intent);
                break;
            case R.id.areaSaved:
                closeScreen();
                break;
            case R.id.previewImage:
                imageHelper.exportImage(n(),imagePath,imageView);
                break;
            case R.id.optionCopy:
                imageHelper.copyImage(n(),imagePath,imageView);
                break;
            case R.id.optionPrint:
                imageHelper.printImage(n(),imagePath,imageView);
                break;
            case R.id.optionRename:
                imageHelper.renameImage(n(),imagePath,imageView);
                break;
            case R.id.optionSetAs:
                imageHelper.setAsWallpaper(n(),imagePath,imageView);
                break;
            case R.id.optionEdit:
                imageHelper.editImage(n(),imagePath,imageView);
                break;
            case R.id.optionShare:
                imageHelper.shareImage(n(),imagePath,null);
                break;
            case R.id.optionDelete:
                imageHelper.deleteImage(n(),imagePath,imageView);
                break;
        }
    }

    /**
     * Uses the same stay/slide-down transition as SubActivity's default back path.
     */
    public void closeScreen() {
        n().q();
        n().overridePendingTransition(R.anim.stay, R.anim.slide_down_info);
    }

}
