/*
 * Starts CameraActivity with PROVIDE_RESULT true under request code 103. It calls the activity's
 * startActivityForResult, not the fragment's, so the result reaches SubActivity.onActivityResult,
 * which passes RESULT_IMAGE_PATH to CollageFragment.setImagePath.
 */
package just.caller.OneS10Camera.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import just.caller.OneS10Camera.magic.CameraActivity;

class CameraDialogListener implements DialogInterface.OnClickListener {
    final CollageFragment fragment;

    CameraDialogListener(CollageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("PROVIDE_RESULT", true);
        Intent intent = new Intent(fragment.getActivity(), CameraActivity.class);
        intent.putExtras(bundle);
        fragment.getActivity().startActivityForResult(intent, 103);
    }
}
