/*
 * A lazily created singleton whose two checks share one check method. That method looks only at
 * the first permission named. When that one is missing it requests the whole group and returns
 * false, and the grant arrives later in the activity's permission callback.
 */
package helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks the camera and storage permissions; a missing one is asked for with the request code
 * that MainActivity.onRequestPermissionsResult handles (101 camera, 102 storage).
 */
public class PermissionManager {
    private static PermissionManager instance;

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public boolean checkCameraPermission(Activity activity) {
        return check(activity, 101, Manifest.permission.CAMERA);
    }

    public boolean checkStoragePermission(Activity activity) {
        return check(activity, 102, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** True when the first permission is granted, else asks for all of them. */
    private boolean check(Activity activity, int requestCode, String... permissions) {
        // For storage, a granted write permission alone returns true without the read permission
        // being looked at.
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        // false means a request has just been made, not that the user refused.
        return false;
    }
}
