package image.callbacks;

/**
 * The callback for an operation. Called when the operation is finished successfully
 */
public interface SuccessCallback extends ErrorCallback {

  /**
   * Operation is completed successfully
   */
  void onSuccess();
}
