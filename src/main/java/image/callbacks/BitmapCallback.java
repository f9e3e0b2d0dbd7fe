package image.callbacks;

import android.graphics.Bitmap;

/**
 * The callback for an operation. Contains a bitmap as result
 */
public interface BitmapCallback extends ErrorCallback {

  /**
   * Returned bitmap after the operation
   */
  void onBitmap(Bitmap bitmap);
}
