package image.callbacks;

import android.net.Uri;

/**
 * The callback for an operation. Contains an URI
 */
public interface UriCallback extends ErrorCallback {

  /**
   * Returned URI after operation
   */
  void onUri(Uri uri);
}
