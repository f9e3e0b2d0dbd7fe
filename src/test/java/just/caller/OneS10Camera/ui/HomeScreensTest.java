/*
 * Starts the home screen and the SubActivity screens for the collage and saved-image fragments
 * with the intents the app uses. It then checks the order of permission requests, the screens
 * started, the files written and the intents handed to other apps. The image helpers write 40x40
 * one-colour PNGs to shared storage, and startCollage and startSaved build SubActivity with an
 * action that names the fragment. waitFor awaits work done off the main thread by sleeping and
 * idling the main looper, and forgetFileProviderRoots runs before any test that asks FileProvider
 * for a uri.
 */
package just.caller.OneS10Camera.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.frames.FrameCell;
import app.menu.SharedState;
import image.BitmapLoader;
import com.example.gallery.ui.GalleryActivity;
import just.caller.OneS10Camera.R;
import just.caller.OneS10Camera.component.RoundedFrameLayout;
import just.caller.OneS10Camera.magic.CameraActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home entries, the collage screen and the saved-image screen, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * One colour per collage cell, in the order the paths are passed.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps each authority's roots in a static that outlives the host's folders of one test. */
    static void forgetFileProviderRoots() throws Exception {
        // Reads the private static by reflection; once it is cleared, FileProvider builds each
        // authority's roots again on next use.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void cameraEntryAsksCameraThenStorageAndOpensCamera() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.areaAllframes).performClick();
        ShadowActivity.PermissionsRequest camera = shadow.getLastRequestedPermission();
        assertEquals(101, camera.requestCode);
        assertEquals(Manifest.permission.CAMERA, camera.requestedPermissions[0]);
        // Drops the starts recorded so far, so the next check sees only what the permission result
        // causes.
        shadow.clearNextStartedActivities();
        // A refusal opens nothing
        activity.onRequestPermissionsResult(101, camera.requestedPermissions, new int[]{-1});
        assertNull(shadow.getNextStartedActivity());

        // The camera is granted on the app as well as reported as 0, granted, in the result;
        // storage is then requested with code 102.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(101, camera.requestedPermissions, new int[]{0});
        ShadowActivity.PermissionsRequest storage = shadow.getLastRequestedPermission();
        assertEquals(102, storage.requestCode);
        assertTrue(Arrays.asList(storage.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadow.clearNextStartedActivities();

        // With storage granted too, the camera screen is started.
        shadowOf(app).grantPermissions(storage.requestedPermissions);
        activity.onRequestPermissionsResult(102, storage.requestedPermissions, new int[]{0});
        assertEquals(CameraActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editEntryOpensGalleryThenEditorOnThePick() throws Exception {
        // Storage is granted before the home screen starts, so the edit entry's first start is the
        // gallery.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.areaEdit).performClick();
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(501, gallery.requestCode);
        shadow.clearNextStartedActivities();

        // A cancelled pick stays home; a pick (as the gallery returns it) opens the editor on it
        shadow.receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        // The pick is also put in SharedState.recentNames, next to the extra the gallery returns.
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(image("pick", Color.BLUE)));
        SharedState.recentNames = picked;
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_images", picked));
        // The editor intent carries the action that names EditorFragment and the picked list
        // unchanged.
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(EditorFragment.class.getName(), editor.getAction());
        assertEquals(picked, editor.getStringArrayListExtra("selected_images"));
        // The editor starts on a first run, before anything stored the frame templates
        app.deleteFile("FramesList");
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, editor).setup().get();
        // Setup must add the fragment even though the FramesList file is missing.
        assertTrue(sub.getSupportFragmentManager().findFragmentByTag(EditorFragment.class.getName()).isAdded());
    }

    @Test
    public void collageShowsEachImageSavesItAndOpensTheEditor() throws Exception {
        SubActivity activity = startCollage();
        CollageFragment collage = collage(activity);
        // Collage id 4 gives four cells, and each shows its path's colour in order.
        assertEquals(4, collage.currentLayout.cells.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(COLOURS[i], centre(collage.currentLayout.cells.get(i).imageView));
        }
        // Setup has laid out the container, so it has a size.
        int width = collage.container.getWidth();
        int height = collage.container.getHeight();
        assertTrue(width > 0 && height > 0);

        // After 1 s of main-looper time the collage has been written as a JPEG the size of the
        // container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String saved = collage.imagePath;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads the type and size without decoding pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        assertEquals(width, bounds.outWidth);
        assertEquals(height, bounds.outHeight);
        Bitmap jpeg = BitmapFactory.decodeFile(saved);
        // The quarter points fall in the first and last cells: red at the top left, yellow at the
        // bottom right.
        assertClose(Color.RED, jpeg.getPixel(width / 4, height / 4));
        assertClose(Color.YELLOW, jpeg.getPixel(width * 3 / 4, height * 3 / 4));

        // Then the editor is started on the saved file, and the collage screen finishes.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorFragment.class.getName(), editor.getAction());
        assertEquals(Collections.singletonList(saved), editor.getStringArrayListExtra("selected_images"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void collageCellRetakeOpensCameraAndShowsTheNewImage() throws Exception {
        SubActivity activity = startCollage();
        // Cell 2 holds the blue image.
        FrameCell cell = collage(activity).currentLayout.cells.get(2);
        // Clicking a cell opens a dialog, and its positive button leads to the camera.
        cell.imageView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(103, camera.requestCode);
        // The camera is started for a result with code 103, and PROVIDE_RESULT is set.
        assertTrue(camera.intent.getBooleanExtra("PROVIDE_RESULT", false));

        // The camera's reply names a new magenta image in RESULT_IMAGE_PATH; the cell shows it
        // with no idle in between.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("RESULT_IMAGE_PATH", image("retake", Color.MAGENTA)));
        assertEquals(Color.MAGENTA, centre(cell.imageView));
    }

    @Test
    public void shapedCellClipsItsImageWithoutMovingIt() {
        // A square shape in a 200x100 cell sits at x 50 to 150, over an image blue left, green right.
        RoundedFrameLayout cell = new RoundedFrameLayout(new FrameCell(0, 0, 100, 100, false, null, "M0,0 L100,0 L100,100 L0,100 Z"), app);
        // A 200x100 image, blue where x is below 100 and green from 100.
        int[] pixels = new int[200 * 100];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = i % 200 < 100 ? Color.BLUE : Color.GREEN;
        }
        ImageView image = new ImageView(app);
        image.setImageBitmap(Bitmap.createBitmap(pixels, 200, 100, Bitmap.Config.ARGB_8888));
        cell.addView(image);
        // Measured and laid out at 200x100, so the shape is placed within the cell.
        cell.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        cell.layout(0, 0, 200, 100);
        Bitmap drawn = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Drawing into a bitmap shows what the clip lets through: outside x 50 to 150 is
        // transparent, and inside the image keeps its own columns.
        cell.draw(new Canvas(drawn));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(20, 50));
        assertEquals(Color.BLUE, drawn.getPixel(60, 50));
        assertEquals(Color.GREEN, drawn.getPixel(140, 50));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(180, 50));
    }

    @Test
    public void savedImageShowsItAndActsOnTheFile() throws Exception {
        // The share, set-as and edit steps below need FileProvider roots under this test's
        // folders.
        forgetFileProviderRoots();
        // The file lies in BitmapLoader's storage folder.
        String path = image(new File(BitmapLoader.getInstance().storageDir(app), "saved.png"), Color.CYAN);
        SubActivity activity = startSaved(path);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(((TextView) activity.findViewById(R.id.pathTxt)).getText().toString().endsWith(path));
        ImageView view = activity.findViewById(R.id.imageView);
        // The image loads off the main thread; waitFor idles until a BitmapDrawable is set.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.CYAN, centre(view));
        File file = new File(path);
        // Each action below is checked against this byte count.
        long size = file.length();

        activity.findViewById(R.id.optionShare).performClick();
        // Share starts a chooser, and the stream of the wrapped send intent reads back the whole
        // file.
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(size, length(send.getParcelableExtra(Intent.EXTRA_STREAM)));

        activity.findViewById(R.id.optionCopy).performClick();
        // Copy writes exactly one file whose name starts with saved_copy_, next to the original
        // and of the same size.
        File[] copies = file.getParentFile().listFiles((dir, name) -> name.startsWith("saved_copy_"));
        assertEquals(1, copies.length);
        assertEquals(size, copies[0].length());

        activity.findViewById(R.id.previewImage).performClick();
        // previewImage writes a copy named saved.png, of the same size, to the public Pictures
        // folder.
        assertEquals(size, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "saved.png").length());

        activity.findViewById(R.id.optionSetAs).performClick();
        // Set as wraps an ATTACH_DATA intent whose data uri reads back the whole file.
        Intent setAs = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(size, length(setAs.getData()));

        // The host has no print service: printing only has to hand the job over without failing
        activity.findViewById(R.id.optionPrint).performClick();

        // Edit opens the editor on this one path.
        activity.findViewById(R.id.optionEdit).performClick();
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(EditorFragment.class.getName(), editor.getAction());
        assertEquals(Collections.singletonList(path), editor.getStringArrayListExtra("selected_images"));

        activity.findViewById(R.id.optionRename).performClick();
        // The dialog's view is the name field; the new name is typed without an extension, and the
        // file keeps .png.
        AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("renamed");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(size, new File(file.getParentFile(), "renamed.png").length());
    }

    @Test
    public void savedImageDeletesGoesHomeAndCloses() throws Exception {
        // The saved file as the media store knows it
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "gone.png");
        row.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // Inserting a row makes the media store assign a file path, which is read back from the
        // DATA column.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        String path;
        try (Cursor rows = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            rows.moveToFirst();
            // The PNG is written at that path, so the row and the file match.
            path = image(new File(rows.getString(0)), Color.CYAN);
        }
        SubActivity activity = startSaved(path);
        // Delete removes both the file and the media row with that path, and clears the image
        // view.
        activity.findViewById(R.id.optionDelete).performClick();
        assertFalse(new File(path).exists());
        try (Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null)) {
            assertEquals(0, rows.getCount());
        }
        assertNull(((ImageView) activity.findViewById(R.id.imageView)).getDrawable());

        // Home starts the home screen with CLEAR_TOP and leaves this screen open; only back
        // finishes it.
        activity.findViewById(R.id.areaHome).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Four one-colour PNGs listed in SharedState.recentNames, together with an id extra of 4, open
     * the collage on four cells.
     */
    private SubActivity startCollage() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            paths.add(image("cell" + i, COLOURS[i]));
        }
        SharedState.recentNames = paths;
        Intent intent = new Intent(app, SubActivity.class).setAction(CollageFragment.class.getName()).putExtra("id", 4);
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        CollageFragment collage = collage(activity);
        // Each cell's image arrives from the loader's threads
        waitFor(() -> collage.currentLayout != null && collage.currentLayout.cells.stream()
                .allMatch(cell -> cell.imageView.getDrawable() instanceof BitmapDrawable));
        return activity;
    }

    private SubActivity startSaved(String path) {
        // The path travels in the "frameLayout" extra.
        Intent intent = new Intent(app, SubActivity.class).setAction(SavedImageFragment.class.getName()).putExtra("frameLayout", path);
        return Robolectric.buildActivity(SubActivity.class, intent).setup().get();
    }

    private static CollageFragment collage(SubActivity activity) {
        // Fragments are found by using their class name as the tag.
        return (CollageFragment) activity.getSupportFragmentManager().findFragmentByTag(CollageFragment.class.getName());
    }

    /** A 40x40 PNG of one colour in the shared Pictures folder. */
    private static String image(String name, int colour) throws Exception {
        return image(new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), name + ".png"), colour);
    }

    private static String image(File file, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        // Creates the whole folder chain before writing, in case the shared folder does not exist
        // yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The byte count that another app reads through the uri. */
    private long length(Uri uri) throws Exception {
        // Reads all the bytes through the content resolver, as a receiving app would.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes().length;
        }
    }

    private static int centre(ImageView view) {
        // Reads the bitmap's centre pixel; the view must hold a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void assertClose(int expected, int actual) {
        // Sums the absolute channel differences, and below 60 allows for JPEG shifts; the failure
        // message shows the actual colour in hex.
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual), diff < 60);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s; each round idles the main looper so results posted
        // from other threads run.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last check fails the test if the condition never held.
        assertTrue(done.getAsBoolean());
    }
}
