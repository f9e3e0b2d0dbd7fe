/*
 * Drives GalleryActivity under Robolectric against MediaRows, a content provider that answers
 * every query with the test's rows. Each test writes real PNG files under DCIM, starts the
 * activity with the multi-select, maximum and exact extras, and waits for the background load to
 * fill the grid. It then clicks cells after forcing a layout and reads the result through the
 * activity shadow. Folders show first in two columns; clicking one swaps in its images in four
 * columns, and picks come back in the order they were made.
 */
package com.example.gallery.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gallery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.menu.SharedState;
import gallery.adapters.FolderAdapter;
import gallery.adapters.ImageGridAdapter;
import model.Bucket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picker as the camera opens it, over a media store that answers rows for files made here. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /** The media store: the rows added by the test, in PickerFragment's projection order. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates and the test share it; setUp clears
         * it because it outlives each test.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns come from the caller's projection; selection, arguments and sort are
            // ignored, so rows come back in the order the test added them.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private GalleryActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() {
        MediaRows.rows.clear();
        // SharedState is static and a picking test sets recentNames, so it is reset before each
        // test.
        SharedState.recentNames = null;
        // Registered under the "media" authority, which MediaStore content URIs use, so the
        // picker's queries reach MediaRows.
        Robolectric.setupContentProvider(MediaRows.class, "media");
    }

    // A real PNG under DCIM/folder (whatever its name says) and its media-store row.
    private String image(String folder, int bucketId, String name) throws Exception {
        // The file must really exist and hold a decodable image, since rows for missing files are
        // left out and covers are drawn from it; a .gif name still gets PNG bytes.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return row(file.getPath(), folder, bucketId, file.length());
    }

    private String row(String path, String folder, int bucketId, long size) {
        // Values in projection order: an id counting from 1, file name, date taken 0, path, folder
        // name, size, width and height 40, and bucket id.
        MediaRows.rows.add(new Object[] {MediaRows.rows.size() + 1, new File(path).getName(), 0L, path, folder, size, 40, 40, bucketId});
        return path;
    }

    /**
     * grant decides whether the storage permission is granted before launch; multi, max and exact
     * go into the intent extras.
     */
    private void start(boolean grant, boolean multi, int max, int exact) {
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("is_multi_select", multi).putExtra("max_select_images", max).putExtra("exact_select_images", exact);
        activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        grid = activity.findViewById(R.id.recyclerView);
        if (grant) {
            // Without the grant nothing is awaited; the denied test checks the permission request
            // straight after setup.
            waitFor(() -> grid.getAdapter() != null || activity.findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Polls up to 100 times, sleeping 50 ms of real time for the loader thread and idling the main
     * looper 50 ms for posted results, about 5 seconds in all, then fails with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private View cell(int position, int id) {
        // A fixed 320 by 2000 pixel layout is forced so the RecyclerView binds its view holders;
        // without it findViewHolderForAdapterPosition has nothing to return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 2000);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void click(int... positions) {
        for (int position : positions) {
            cell(position, R.id.frame).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int columns() {
        return ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }

    private PickerFragment picker() {
        return (PickerFragment) activity.getSupportFragmentManager().findFragmentByTag(PickerFragment.class.getName());
    }

    private List<String> result() {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultIntent().getStringArrayListExtra("selected_images");
    }

    @Test
    public void folderGridShowsTwoFoldersWithCountsAndCoversWithoutTheGif() throws Exception {
        String a1 = image("Alpha", 1, "a1.png");
        image("Alpha", 1, "a2.png");
        image("Alpha", 1, "anim.gif");
        String b1 = image("Beta", 2, "b1.png");
        start(true, true, 3, 0);
        assertEquals(2, columns());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Alpha", ((TextView) cell(0, R.id.name)).getText().toString());
        // anim.gif is left out, so Alpha counts 2 though it has three rows.
        assertEquals(" (2)", ((TextView) cell(0, R.id.count)).getText().toString());
        assertEquals("Beta", ((TextView) cell(1, R.id.name)).getText().toString());
        assertEquals(" (1)", ((TextView) cell(1, R.id.count)).getText().toString());
        List<Bucket> buckets = ((FolderAdapter) grid.getAdapter()).items;
        assertEquals(Arrays.asList(a1, b1), Arrays.asList(buckets.get(0).coverPath, buckets.get(1).coverPath));
        // Covers load asynchronously, so the test waits until both are bitmaps.
        waitFor(() -> ((ImageView) cell(0, R.id.media_image)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) cell(1, R.id.media_image)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void openingAFolderShowsItsImagesInFourColumns() throws Exception {
        image("Alpha", 1, "a1.png");
        String b1 = image("Beta", 2, "b1.png");
        String b2 = image("Beta", 2, "b2.png");
        start(true, true, 3, 0);
        // Position 1 is Beta, so the image grid lists b1 and b2 in row order.
        click(1);
        assertEquals(4, columns());
        assertEquals(Arrays.asList(b1, b2), Arrays.asList(((ImageGridAdapter) grid.getAdapter()).items.get(0).path,
                ((ImageGridAdapter) grid.getAdapter()).items.get(1).path));
    }

    @Test
    public void cameraPickReturnsTheImageAtOnce() throws Exception {
        image("Alpha", 1, "a1.png");
        String a2 = image("Alpha", 1, "a2.png");
        // The extras of magic.GalleryClickListener.
        start(true, true, 1, 1);
        // The first click opens Alpha, the second picks a2; with max 1 and exact 1 that single
        // pick returns at once without the done item.
        click(0);
        click(1);
        assertEquals(Arrays.asList(a2), result());
        assertEquals(Arrays.asList(a2), SharedState.recentNames);
    }

    @Test
    public void fourthPickOverMaxThreeShowsTheLimitMessage() throws Exception {
        for (int i = 0; i < 4; i++) image("Alpha", 1, "a" + i + ".png");
        start(true, true, 3, 0);
        click(0);
        // After click(0) opened Alpha, a0 to a2 are picked and the fourth click, on a3, is refused
        // with the toast, leaving three picks and a3 unchecked.
        click(0, 1, 2, 3);
        assertEquals("You can select up to 3 photos", ShadowToast.getTextOfLatestToast());
        assertEquals(3, picker().imageAdapter.selectedItems.size());
        assertEquals(View.INVISIBLE, cell(3, R.id.check).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void doneReturnsThePicks() throws Exception {
        String a0 = image("Alpha", 1, "a0.png");
        image("Alpha", 1, "a1.png");
        String a2 = image("Alpha", 1, "a2.png");
        start(true, true, 3, 0);
        assertTrue(activity.menuItem.isVisible());
        click(0);
        // Picks a2, then a0; done returns them in that pick order, not row order.
        click(2, 0);
        shadowOf(activity).clickMenuItem(R.id.doneItem);
        assertEquals(Arrays.asList(a2, a0), result());
    }

    @Test
    public void backFromImagesReturnsToFoldersAndClearsTheSelection() throws Exception {
        image("Alpha", 1, "a0.png");
        image("Alpha", 1, "a1.png");
        start(true, true, 3, 0);
        click(0);
        click(1);
        // The first back leaves the images for the two-column folder grid.
        activity.onBackPressed();
        assertTrue(grid.getAdapter() instanceof FolderAdapter);
        assertEquals(2, columns());
        // The second back, from the folders, clears the selection and the selected flag, hides the
        // secondary list and stays open; only the third back finishes.
        activity.onBackPressed();
        assertEquals(0, picker().imageAdapter.selectedItems.size());
        assertFalse(picker().images.get(1).selected);
        assertEquals(View.GONE, activity.findViewById(R.id.secondaryRecyclerView).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReloadKeepsTheFoldersShown() throws Exception {
        image("Alpha", 1, "a1.png");
        start(true, true, 3, 0);
        // A media change reloads the rows; it neither returns a selection nor leaves.
        image("Alpha", 1, "a2.png");
        // Announces a change on the external images URI; the reload then picks up the new a2 row,
        // giving 2 images.
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Idles before and after waiting for the loader thread, so the change notice is delivered
        // first and the loaded rows are posted back afterwards.
        waitFor(() -> !picker().loaderThread.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, picker().images.size());
        assertFalse(activity.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // A load that began before the folders were set hides the grid, and its end shows it again.
        picker().handler.sendEmptyMessage(2001);
        picker().handler.sendEmptyMessage(2002);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void noRowsShowsTheEmptyTextAndBackLeaves() {
        start(true, true, 3, 0);
        // With no rows, the empty text replaces the grid and a single back finishes.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyText).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageDeniedShowsTheMessageAndCancels() {
        start(false, true, 1, 1);
        // Without the grant the activity asks for storage permission with request code 101; the
        // test delivers the denial by hand.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(101, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission denied", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(null, picker());
    }

    @Test
    public void consecutiveRowsGroupIntoBucketsWithFirstImageAsCover() throws Exception {
        String a1 = image("Alpha", 1, "a1.png");
        String a2 = image("Alpha", 1, "a2.png");
        String a3 = image("Alpha", 1, "a3.png");
        String b1 = image("Beta", 2, "b1.png");
        String c1 = image("Gamma", 3, "c1.png");
        String c2 = image("Gamma", 3, "c2.png");
        start(true, true, 3, 0);
        List<Bucket> buckets = ((FolderAdapter) grid.getAdapter()).items;
        // Rows are grouped by consecutive bucket id into three folders, each listing its paths in
        // row order with the first as cover: counts 3, 1 and 2.
        assertEquals(3, buckets.size());
        int[] counts = {3, 1, 2};
        List<List<String>> paths = Arrays.asList(Arrays.asList(a1, a2, a3), Arrays.asList(b1), Arrays.asList(c1, c2));
        for (int i = 0; i < 3; i++) {
            Bucket bucket = buckets.get(i);
            assertEquals(counts[i], bucket.count);
            assertEquals(paths.get(i).get(0), bucket.coverPath);
            List<String> bucketPaths = new ArrayList<>();
            for (int j = 0; j < bucket.images.size(); j++) bucketPaths.add(bucket.images.get(j).path);
            assertEquals(paths.get(i), bucketPaths);
        }
    }

    @Test
    public void gifsMissingFilesAndEmptyRowsAreLeftOut() throws Exception {
        String a1 = image("Alpha", 1, "a1.jpg");
        image("Alpha", 1, "shout.GIF");
        // A row for gone.png, whose file was never written.
        row(new File(a1).getParent() + "/gone.png", "Alpha", 1, 100);
        image("Alpha", 1, "empty.png");
        // Column 5 is size, so empty.png's row now reports 0 bytes.
        MediaRows.rows.get(MediaRows.rows.size() - 1)[5] = 0L;
        image("Gifs", 2, "only.gif");
        start(true, true, 3, 0);
        // Only a1.jpg survives: the upper-case .GIF, the missing file, the zero-size row and the
        // GIF-only folder are all left out, so only one folder shows.
        assertEquals(1, picker().images.size());
        assertEquals(a1, picker().images.get(0).path);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void selectionLimits() throws Exception {
        String a0 = image("Alpha", 1, "a0.png");
        image("Alpha", 1, "a1.png");
        String a2 = image("Alpha", 1, "a2.png");
        String a3 = image("Alpha", 1, "a3.png");
        start(true, true, 3, 2);
        click(0);
        // click(0) opened Alpha without picking anything, so done shows the no-selection message.
        shadowOf(activity).clickMenuItem(R.id.doneItem);
        assertEquals("No photo selected", ShadowToast.getTextOfLatestToast());
        click(0);
        shadowOf(activity).clickMenuItem(R.id.doneItem);
        // With only a0 picked, done asks for the exact count of 2 and the activity stays open.
        assertEquals("Select 2 photos", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // At the limit a picked image can still be unpicked, which frees a place.
        click(1, 2, 1, 3);
        // The clicks a1, a2, a1, a3 leave a0, a2 and a3 picked, so a1 is unchecked and a3 checked.
        assertEquals(View.INVISIBLE, cell(1, R.id.check).getVisibility());
        assertEquals(View.VISIBLE, cell(3, R.id.check).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.doneItem);
        assertEquals(Arrays.asList(a0, a2, a3), result());
    }
}
