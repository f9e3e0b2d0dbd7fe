/*
 * Closes the given dialog on click, then sets the static ThirdSplashActivity.exitDialogFlag to
 * "1", a value shared by every instance of that activity.
 */
package just.caller.OneS10Camera.splashexit.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ThirdSplashActivity.DialogHost parent;
    final Dialog dialog;

    DialogDismissListener(ThirdSplashActivity.DialogHost parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ThirdSplashActivity.exitDialogFlag = "1";
    }
}
