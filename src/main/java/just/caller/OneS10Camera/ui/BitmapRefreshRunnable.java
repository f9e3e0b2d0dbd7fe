/*
 * Redisplays the editor's preview by passing the bitmap held by previewImage back to showBitmap.
 */
package just.caller.OneS10Camera.ui;

 class BitmapRefreshRunnable implements Runnable {
    final SetModeRunnable owner;

    BitmapRefreshRunnable(SetModeRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EditorFragment fragment = this.owner.owner;
        fragment.showBitmap(fragment.previewImage.getBitmap());
    }
}
