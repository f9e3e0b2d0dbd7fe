/*
 * Returns the data Uri of a picker result, first taking a persistable grant for it when the intent
 * carries one.
 */
package uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Gives the Uri of an image picked through the system picker.
 */
public class UriResolver {

    /**
     * The picked Uri is the intent's data. When the picker grants a persistable read permission,
     * it is taken so the Uri stays readable later.
     */
    public static Uri resolve(Context context, Intent intent) {
        Uri uri = intent.getData();
        // A null data Uri is returned without any permission call.
        if (uri != null && (intent.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0) {
            // Only the read bit of the intent's own flags is passed as the mode.
            context.getContentResolver().takePersistableUriPermission(uri,
                    intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return uri;
    }
}
