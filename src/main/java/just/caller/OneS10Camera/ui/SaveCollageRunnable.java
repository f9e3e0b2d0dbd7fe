/*
 * Runnable that defers saveBitmap to whichever thread or handler runs it.
 */
package just.caller.OneS10Camera.ui;

/**
 * Runs saveBitmap on the collage fragment.
 */
class SaveCollageRunnable implements Runnable {
    final CollageFragment fragment;

    SaveCollageRunnable(CollageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.saveBitmap();
    }
}
