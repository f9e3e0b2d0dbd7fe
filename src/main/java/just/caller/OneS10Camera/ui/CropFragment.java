/*
 * Crop screen for the bitmap held in MenuActivity.effectRegistry. onViewCreated seeds the cropper
 * with that bitmap, and twelve buttons either set a crop mode, call the cropper's own actions, or
 * mirror the image. The two mirror buttons share flipState and always start from originalBitmap.
 * Crop done shows progress and passes bitmapCallback to the cropper; on a bitmap,
 * CropBitmapCallback stores it back in effectRegistry and finishes the host with RESULT_OK. Images
 * returned under request codes 10011 and 10012 go to the cropper together with completionCallback.
 */
package just.caller.OneS10Camera.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.isseiaoki.simplecropview.CropImageView;

import image.callbacks.BitmapCallback;
import image.callbacks.SuccessCallback;
import just.caller.OneS10Camera.R;
import app.menu.MenuActivity;
import uri.UriResolver;

public class CropFragment extends Fragment implements View.OnClickListener {
    CropImageView cropView;
    RelativeLayout rootLayout;
    ProgressBar progressBar;
    /**
     * Set only in onViewCreated when the cropper is empty. Both flip buttons build from it, so a
     * flip shows the original image mirrored, not whatever cropView currently shows.
     */
    Bitmap originalBitmap;
    /**
     * 1 means the next flip press mirrors; 2 means it restores the unflipped original. Starts at
     * 1, and each flip press toggles it.
     */
    int flipState=1;
    private final BitmapCallback bitmapCallback = new CropBitmapCallback(this);
    private final SuccessCallback completionCallback = new CropProgressCallback(this);

    /**
     * Type 1 mirrors top-to-bottom for flip state 1, otherwise gives an unflipped copy. Type 2
     * mirrors left-to-right for flip state 1, otherwise gives an unflipped copy. Any other type returns
     * null. Every flip starts from the given bitmap, so flips never stack.
     */
    public static Bitmap flipBitmap(Bitmap bitmap, int type, int flipState) {
        Matrix matrix = new Matrix();
        switch (type) {
            case 1:
            {
                if (flipState == 1) {
                    // preScale(1, -1) negates y, so the first row becomes the last.
                    matrix.preScale(1.0f, -1.0f);
                } else {
                    matrix.preScale(1.0f, 1.0f);
                }
                break;
            }
            case 2:
            {
                if (flipState == 1) {
                    // preScale(-1, 1) negates x, so the left and right columns swap.
                    matrix.preScale(-1.0f, 1.0f);
                } else {
                    matrix.preScale(1.0f, 1.0f);
                }
                break;
            }
            default:
            {
                return null;
            }
        }
        // A mirror scale keeps the size, so a 1000x600 source gives a 1000x600 result; filter true
        // asks for filtered sampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against
        // container.
        View rootView = inflater.inflate(R.layout.fragment_crop, null, false);
        cropView = rootView.findViewById(R.id.cropImageView);
        rootLayout = rootView.findViewById(R.id.imageLayout);
        progressBar = rootView.findViewById(R.id.progressBar);
        // Each of these twelve ids must exist in fragment_crop, or findViewById returns null and
        // setOnClickListener throws.
        for (int id : new int[]{R.id.buttonCustom, R.id.buttonFree, R.id.cropDone, R.id.buttonShowCircleButCropAsSquare,
                R.id.buttonCircleSquare1, R.id.buttonCircleSquare2, R.id.buttonCircleSquare3, R.id.buttonCircleSquare4,
                R.id.buttonRotateLeft, R.id.buttonRotateRight, R.id.buttonHorizontal, R.id.buttonVertical}) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes need RESULT_OK. 10011 passes data.getData() as it is, while 10012 first runs
        // the intent through UriResolver.resolve. completionCallback is a CropProgressCallback,
        // and both its onSuccess and onError hide this progress.
        if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {
            showProgress();
            cropView.b(data.getData(), completionCallback);
            return;
        }
        if (requestCode == 10012 && resultCode == Activity.RESULT_OK) {
            showProgress();
            cropView.b(UriResolver.resolve(getActivity(), data), completionCallback);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If cropView already reports a bitmap, neither the cropper's image nor originalBitmap is
        // changed.
        if (cropView.getImageBitmap() == null) {
            originalBitmap = MenuActivity.effectRegistry.bitmap;
            cropView.setImageBitmap(originalBitmap);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View view) {
        // Ids without a case do nothing. Every case but cropDone acts only on cropView or
        // flipState.
        switch (view.getId()) {
            case R.id.buttonCustom: {
                cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            }
            case R.id.buttonFree: {
                cropView.setCropMode(CropImageView.CropMode.FREE);
                break;
            }
            case R.id.cropDone: {
                startCrop();
                break;
            }
            case R.id.buttonShowCircleButCropAsSquare: {
                cropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            }
            case R.id.buttonCircleSquare1: {
                cropView.a(7, 5);
                break;
            }
            case R.id.buttonCircleSquare2: {
                cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            }
            case R.id.buttonCircleSquare3: {
                cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            }
            case R.id.buttonCircleSquare4: {
                cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            }
            case R.id.buttonRotateLeft: {
                cropView.a(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            }
            case R.id.buttonRotateRight: {
                cropView.a(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            }
            // Horizontal and vertical share flipState. For example, horizontal at state 1 flips
            // and sets 2; vertical next then takes the flip state 2 branch and shows the
            // unflipped image.
            case R.id.buttonHorizontal: {
                if(flipState==1) {
                    cropView.setImageBitmap(flipBitmap(originalBitmap,1,1));
                    flipState=2;
                }
                else{
                    cropView.setImageBitmap(flipBitmap(originalBitmap,1,2));
                    flipState=1;
                }
                break;
            }
            case R.id.buttonVertical: {
                if(flipState==1) {
                    cropView.setImageBitmap(flipBitmap(originalBitmap,2,1));
                    flipState=2;
                }
                else{
                    cropView.setImageBitmap(flipBitmap(originalBitmap,2,2));
                    flipState=1;
                }
                break;
            }
        }
    }

    /**
     * Both of bitmapCallback's methods hide the progress shown here.
     */
    public void startCrop() {
        showProgress();
        cropView.a(null, bitmapCallback, null);
    }

    public void hideProgress() {
        // Hides only while getActivity() is non-null.
        if (getActivity() != null && progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the same path as startCrop, so progress is shown again and the same bitmapCallback is
     * reused.
     */
    public void retryCrop() {
        startCrop();
    }

    /**
     * Unlike hideProgress, this does not check getActivity(). The visibility check avoids setting
     * VISIBLE twice.
     */
    public void showProgress() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
