package just.caller.OneS10Camera.ui;

/**
 * Runs saveBitmap on the collage fragment.
 */
class LoadRunnable implements Runnable {
    final CollageFragment fragment;

    LoadRunnable(CollageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.saveBitmap();
    }
}
