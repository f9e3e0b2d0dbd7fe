/*
 * Hides the crop screen's progress bar on both success and error, so neither outcome leaves it
 * showing.
 */
package just.caller.OneS10Camera.ui;

import image.callbacks.SuccessCallback;

class CropProgressCallback implements SuccessCallback {
    final CropFragment fragment;

    CropProgressCallback(CropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.hideProgress();
    }

    @Override
    public void onError(Throwable e) {
        fragment.hideProgress();
    }
}
