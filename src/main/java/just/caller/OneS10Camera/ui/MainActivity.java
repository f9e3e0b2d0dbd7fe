/*
 * Hosts the app's fragments and starts the camera or gallery flow after permission checks.
 * onCreate shows HomeFragment and clears the temp folder. handleAction stores the action in the
 * static mode, which the result callbacks read back, so a later grant or a picked image resumes
 * the same action. A gallery pick under request code 501 opens EditorFragment, and back presses go
 * to that fragment while it is visible.
 */
package just.caller.OneS10Camera.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import image.BitmapLoader;
import helper.PermissionManager;
import app.menu.MenuActivity;
import app.menu.SharedState;

import java.io.File;

import just.caller.OneS10Camera.R;
import just.caller.OneS10Camera.magic.CameraActivity;
import com.example.gallery.ui.GalleryActivity;

public class MainActivity extends MenuActivity {
    /**
     * The last action passed to handleAction; being static, it is shared by every instance and
     * read by the result callbacks.
     */
    public static String mode;
    Toolbar toolbar;
    private Fragment currentFragment;

    /**
     * Deletes the files directly inside the temp folder, then the folder itself, since File.delete
     * fails on a non-empty directory. Errors are printed rather than thrown.
     */
    private void clearTempFiles() {
        try {
            File tempFile = BitmapLoader.getInstance().getTempFolder();
            if (tempFile.exists()) {
                if (tempFile.isDirectory()) {
                    for (File file : tempFile.listFiles()) {
                        file.delete();
                    }
                }
                tempFile.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any fragment already under tag is removed in its own transaction. Then a new instance of the
     * class named by tag is created with bundle and replaces the container content. A non-null
     * backtag puts the replace on the back stack under that name; with null it isn't recorded.
     */
    public void showFragment(String tag, String backtag, Bundle bundle) {
        currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (currentFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(currentFragment);
            transaction.commit();
        }
        // tag doubles as the fragment class name, as with HomeFragment.class.getName().
        currentFragment = Fragment.instantiate(this, tag, bundle);
        if (backtag != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, currentFragment, tag);
            transaction.addToBackStack(backtag);
            transaction.commit();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, currentFragment, tag);
        transaction.commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * CAMERA opens the camera only when both the camera and storage checks return true. When a
     * grant arrives later, onRequestPermissionsResult calls back here with mode, which keeps the
     * last action. EDIT opens the gallery once storage is granted.
     */
    public void handleAction(String action) {
        mode = action;
        // An action other than CAMERA or EDIT does nothing beyond storing mode.
        if (action.equals("CAMERA")) {
            if (PermissionManager.getInstance().checkCameraPermission(this) && PermissionManager.getInstance().checkStoragePermission(this)) {
                startActivity(new Intent(this, CameraActivity.class));
            }
        } else if (action.equals("EDIT")) {
            if (PermissionManager.getInstance().checkStoragePermission(this)) {
                // As the camera's gallery button: one image, picked up in onActivityResult (501)
                Intent intent = new Intent(this, GalleryActivity.class);
                intent.putExtra("is_multi_select", true);
                intent.putExtra("exact_select_images", 1);
                intent.putExtra("max_select_images", 1);
                startActivityForResult(intent, 501);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result also needs a "selected_images" extra and a
        // non-empty SharedState.recentNames.
        if (resultCode == RESULT_OK && requestCode == 501 && data != null && data.getExtras() != null && data.getExtras().containsKey("selected_images") && SharedState.recentNames != null && SharedState.recentNames.size() > 0) {
            Bundle bundle = data.getExtras();
            // Only EDIT leads on to the editor: the whole result bundle, selected_images included,
            // goes to launchSubActivity with EditorFragment's class name.
            if (mode.equals("EDIT")) {
                launchSubActivity(EditorFragment.class.getName(), bundle);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When no EditorFragment is found under its class-name tag, or it isn't visible, normal
        // back handling runs; otherwise the fragment handles back itself.
        EditorFragment fragment = (EditorFragment) getSupportFragmentManager().findFragmentByTag(EditorFragment.class.getName());
        if (fragment == null || !fragment.isVisible()) {
            super.onBackPressed();
        } else {
            fragment.handleBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        // A null backtag leaves the home fragment off the back stack, so there is no earlier entry
        // to pop back to.
        showFragment(HomeFragment.class.getName(), null, null);
        clearTempFiles();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing separates a real exit from an ordinary pause, so temp files survive trips to
        // other activities.
        if (isFinishing()) {
            clearTempFiles();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked.
        if ((requestCode == 101 || requestCode == 102) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // For example, with mode "CAMERA", a granted first result under 101 or 102 calls
            // handleAction("CAMERA"), which checks both permissions again before starting
            // CameraActivity.
            handleAction(mode);
        }
    }
}
