/*
 * Runs on the UI thread after a filter result: shows the edited bitmap, stores the callback's
 * index as filterPosition, and shows that filter's name.
 */
package just.caller.OneS10Camera.ui;

class PageUpdateRunnable implements Runnable {
    final BitmapCallback owner;

    PageUpdateRunnable(BitmapCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EditorFragment fragment = this.owner.owner.owner;
        fragment.showBitmap(fragment.editedBitmap);
        fragment.filterPosition = this.owner.index;
        fragment.showFilterName(fragment.filterPosition);
    }
}
