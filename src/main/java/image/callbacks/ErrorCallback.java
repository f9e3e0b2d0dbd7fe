package image.callbacks;

/**
 * The callback for error. Contains a reason of error
 */
public interface ErrorCallback {

  /**
   * Error occurred
   */
  void onError(Throwable t);
}
