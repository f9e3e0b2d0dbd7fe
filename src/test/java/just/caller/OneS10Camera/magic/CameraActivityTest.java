/*
 * Drives CameraActivity through its own views: clicks, synthetic flings on the camera view, and
 * the main looper clock advanced past slide and reset delays. Filter state is read from the shared
 * MagicState rather than the activity, and icons and backgrounds are compared by the resource id
 * they were created from. Shutter tests poll with real sleeps as well, because the shot is saved
 * off the main thread, and end by checking the intent or result that hands the JPEGs on.
 * Permissions are granted before each test, and the camera facing is reset because
 * CameraController keeps it in statics.
 */
package just.caller.OneS10Camera.magic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import app.frames.FrameTemplate;
import app.gallery.ThumbnailAdapter;
import camera.CameraController;
import encoder.VideoRecorder;
import filter.Filter;
import just.caller.OneS10Camera.R;
import just.caller.OneS10Camera.gl.MagicCameraView;
import just.caller.OneS10Camera.ui.CollageFragment;
import just.caller.OneS10Camera.ui.SubActivity;
import utils.FilterUtils;
import utils.MagicState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen's jobs, through its own views, with camera and storage granted. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private CameraActivity activity;

    @Before
    public void grant() {
        // Granted before every test; the snap test later withdraws write access to exercise the
        // request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // CameraController keeps its facing in statics that outlive a test: start on the back camera.
        if (CameraController.isFrontCamera()) {
            CameraController.switchCamera();
        }
    }

    /**
     * Builds the activity through setup (created, resumed, visible); a null intent means a plain
     * launch with no extras.
     */
    private void start(Intent intent) {
        activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        idle(1300); // past the 1200 ms filter reset
    }

    /**
     * Advances Robolectric's main looper clock by ms and runs whatever falls due; no real time
     * passes.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        // performClick returns true only when a click listener ran, so this also checks that the
        // view is wired.
        assertTrue(activity.findViewById(id).performClick());
        idle(500); // panel slides take 200 ms
    }

    /**
     * A down, move and up over 40 ms starting at (400, 400); a negative dx (leftward) steps to the
     * next filter and a positive dx steps back, as the swipe test shows.
     */
    private void fling(float dx, float dy) {
        View view = activity.findViewById(R.id.camera_view);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400 + dx / 2, 400 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400 + dx, 400 + dy, 0));
    }

    /**
     * The resource id the drawable was inflated from, so icons are compared by id rather than by
     * pixels.
     */
    private static int iconOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private int backgroundOf(int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Read from the static MagicState.glView, which is the state the camera view renders with.
     */
    private Filter filter() {
        return MagicState.glView.filter;
    }

    private void assertNameShown(Filter filter) {
        TextView name = activity.findViewById(R.id.filter_name_text);
        assertEquals(filter, filter());
        // The label must show FilterUtils' name for the filter that is actually applied, not only
        // any text.
        assertEquals(FilterUtils.getFilterName(filter), name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
    }

    /** Presses the shutter and waits (up to 5 s) until the shot is saved and handed on. */
    private void shoot() throws InterruptedException {
        // The button must be enabled beforehand; it stays disabled while a shot is in progress.
        assertTrue(activity.findViewById(R.id.snap_button).isEnabled());
        activity.findViewById(R.id.snap_button).performClick();
        // Stops when the button is enabled again (shot saved) or the activity is finishing (shots
        // handed on); up to 250 rounds of 20 ms real sleep plus 20 ms of looper time.
        for (int i = 0; i < 250 && !activity.findViewById(R.id.snap_button).isEnabled() && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            idle(20);
        }
    }

    /**
     * Opens the frames panel and takes the first template with exactly the given number of cells;
     * with no such template the loop runs past the end of the list and throws.
     */
    private void pickTemplate(int cells) {
        click(R.id.preview_button2);
        RecyclerView list = activity.findViewById(R.id.style_recycler);
        ArrayList<FrameTemplate> items = ((ThumbnailAdapter) list.getAdapter()).items;
        int position = 0;
        while (items.get(position).cells.size() != cells) {
            position++;
        }
        // Scrolls first and idles so a view holder exists at that position; otherwise
        // findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.container).performClick();
        assertEquals(items.get(position), activity.currentStyle);
    }

    /** The SubActivity opened on the collage screen with the template id and the shots, all written. */
    private void assertCollageOpened(int photos) throws Exception {
        // Consumes the started intent, so a later call sees only what was started after it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), next.getComponent().getClassName());
        // The collage screen is chosen by the fragment's class name, carried as the intent action.
        assertEquals(CollageFragment.class.getName(), next.getAction());
        assertEquals(activity.currentStyle.index.intValue(), next.getIntExtra("id", -1));
        ArrayList<String> paths = next.getStringArrayListExtra("selected_images");
        // Counted through a set, so four shots must give four distinct paths, not one path
        // repeated.
        assertEquals(photos, new HashSet<>(paths).size());
        for (String path : paths) {
            assertJpeg(path);
        }
        assertTrue(activity.isFinishing());
    }

    /**
     * Checks only the first two bytes, FF D8, the JPEG start-of-image marker.
     */
    private static void assertJpeg(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(new File(path))) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void swipesStepThroughFiltersWrappingAtBothEndsAndShowTheName() {
        start(null);
        assertEquals(Filter.NONE, filter());
        fling(-300, 0);
        assertNameShown(FilterUtils.filters[1]);
        // The name label is gone 300 ms after a swipe.
        idle(300);
        assertEquals(View.GONE, activity.findViewById(R.id.filter_name_text).getVisibility());
        fling(300, 0);
        // From filters[1], one right fling gives NONE and the next wraps to the last filter.
        fling(300, 0);
        assertNameShown(FilterUtils.filters[FilterUtils.filters.length - 1]);
        // From the last filter a left fling wraps around to index 0.
        fling(-300, 0);
        assertNameShown(Filter.NONE);
    }

    @Test
    public void randomAndListPickApplyTheFilterAndKeepTheSwipePosition() {
        start(null);
        // The toggle picks a filter at random and can land on NONE, so it is pressed up to 50
        // times until something else is applied.
        for (int i = 0; i < 50 && filter() == Filter.NONE; i++) {
            activity.findViewById(R.id.toggle_button).performClick();
        }
        assertNotEquals(Filter.NONE, filter());
        assertNameShown(filter());
        int index = Arrays.asList(FilterUtils.filters).indexOf(filter());
        fling(-300, 0);
        // The swipe continues from the randomly picked filter's index, wrapping by modulo at the
        // end of the array.
        assertNameShown(FilterUtils.filters[(index + 1) % FilterUtils.filters.length]);

        click(R.id.effect_button);
        RecyclerView list = activity.findViewById(R.id.filter_recycler);
        // List position 2 applies filters[2], so the list follows the order of the filters array.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertNameShown(FilterUtils.filters[2]);
        fling(300, 0);
        // A right fling then gives filters[1], showing that a list pick also moves the swipe
        // position.
        assertNameShown(FilterUtils.filters[1]);
    }

    @Test
    public void modeTabsSetTheModeAndHighlightTheirLabel() {
        start(null);
        int[] tabs = {R.id.filter_label1, R.id.filter_label2, R.id.filter_label3, R.id.filter_label4, R.id.filter_label5};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Tab i sets mode i + 1, and only the pressed tab has the selected background.
            assertEquals(i + 1, MagicState.mode);
            for (int tab : tabs) {
                assertEquals(tab == tabs[i] ? R.mipmap.tab_selected : R.mipmap.tab_normal, backgroundOf(tab));
            }
        }
        // The sixth label sets mode 0 and returns the fifth tab to the normal background.
        activity.findViewById(R.id.filter_label6).performClick();
        assertEquals(0, MagicState.mode);
        assertEquals(R.mipmap.tab_normal, backgroundOf(R.id.filter_label5));
    }

    @Test
    public void timerCyclesAndCountsDownToTheNextShot() throws Exception {
        start(null);
        View timer = activity.findViewById(R.id.timer_icon);
        assertEquals(R.mipmap.timer_off, iconOf(timer));
        // Presses cycle off, 1 s, 3 s, off, 1 s, with timerMode in milliseconds, so the loop
        // leaves a 1000 ms timer set.
        int[] icons = {R.mipmap.timer_1s, R.mipmap.timer_3s, R.mipmap.timer_off, R.mipmap.timer_1s};
        int[] modes = {1000, 3000, 0, 1000};
        for (int i = 0; i < icons.length; i++) {
            timer.performClick();
            assertEquals(modes[i], activity.timerMode);
            assertEquals(icons[i], iconOf(timer));
        }
        // With a two-cell frame one press takes the first shot, the countdown the second.
        pickTemplate(2);
        activity.findViewById(R.id.snap_button).performClick();
        // Waits until the first shot is in selectedImages; the countdown for the second follows.
        for (int i = 0; i < 250 && activity.selectedImages.isEmpty(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        // Nothing has been started yet, and the countdown progress is showing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.countdown_progress).getVisibility());
        // 50 ms of looper time per round lets the 1000 ms countdown finish within about 20 rounds,
        // plus the time the second save takes.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            idle(50);
        }
        assertCollageOpened(2);
    }

    @Test
    public void flashSwapsItsIconAndModeTogetherAndStartsOffOnEachCamera() {
        start(null);
        ImageView flash = activity.findViewById(R.id.flash_button);
        assertFlash(flash, false);
        flash.performClick();
        assertFlash(flash, true);
        flash.performClick();
        assertFlash(flash, false);
        // Leaves the flash on before switching, so the later checks show the switch turning it
        // off.
        flash.performClick();

        activity.findViewById(R.id.switch_camera).performClick();
        assertTrue(CameraController.isFrontCamera());
        assertNotNull(CameraController.getCamera());
        // On the front camera the flash button is disabled and the camera reports flash off.
        assertFalse(flash.isEnabled());
        assertFlash(flash, false);
        activity.findViewById(R.id.switch_camera).performClick();
        assertFalse(CameraController.isFrontCamera());
        // Back on the rear camera the button is enabled again, but the flash stays off although it
        // was on before the switch.
        assertTrue(flash.isEnabled());
        assertFlash(flash, false);

        // Leaving the screen destroys the camera view's surface; the next camera screen starts off.
        flash.performClick();
        assertFlash(flash, true);
        ((SurfaceHolder.Callback) activity.findViewById(R.id.camera_view)).surfaceDestroyed(null);
        activity.finish();
        // A fresh activity starts with the flash off although the previous screen left it on, and
        // the toggle still works.
        start(null);
        flash = activity.findViewById(R.id.flash_button);
        assertFlash(flash, false);
        flash.performClick();
        assertFlash(flash, true);
    }

    /**
     * Checks that the icon and the live camera's flash-mode parameter agree.
     */
    private static void assertFlash(ImageView icon, boolean on) {
        assertEquals(on ? R.mipmap.flash_on : R.mipmap.flash_off, iconOf(icon));
        assertEquals(on ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF,
                CameraController.getCamera().getParameters().getFlashMode());
    }

    @Test
    public void snapWaitsForStorageAndRecordsUntilPressedAgain() throws Exception {
        // Write access is withdrawn before start, so the first press has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(null);
        View snap = activity.findViewById(R.id.snap_button);
        snap.performClick();
        // The request code is the snap button's view id.
        assertEquals(R.id.snap_button, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A cancelled request takes no photo.
        activity.onRequestPermissionsResult(R.id.snap_button, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[0]);
        assertTrue(snap.isEnabled());

        // In video mode a press records over the following frames, until the next press.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Switches the shutter to video.
        activity.findViewById(R.id.mode_toggle).performClick();
        MagicCameraView view = activity.findViewById(R.id.camera_view);
        // recorder is a private static field of MagicCameraView, read by reflection (hence
        // get(null)).
        Field recorder = MagicCameraView.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        snap.performClick();
        // Recording starts in the frames drawn after the press, so frames are drawn by hand with a
        // null GL argument.
        view.onDrawFrame(null);
        view.onDrawFrame(null);
        assertTrue(((VideoRecorder) recorder.get(null)).isRecording());
        snap.performClick();
        // After the second press, one more frame is enough for the recording to stop.
        view.onDrawFrame(null);
        assertFalse(((VideoRecorder) recorder.get(null)).isRecording());
    }

    @Test
    public void panelsSlideInAndOutAndBackClosesThem() {
        start(null);
        View filterBar = activity.findViewById(R.id.filter_panel);
        View frames = activity.findViewById(R.id.preview_panel);
        View effects = activity.findViewById(R.id.effect_panel);
        View modes = activity.findViewById(R.id.settings_panel);
        // Opening the frames panel hides the filter bar.
        click(R.id.preview_button2);
        assertEquals(View.VISIBLE, frames.getVisibility());
        assertEquals(View.GONE, filterBar.getVisibility());
        // Opening effects replaces the frames panel rather than stacking on it.
        click(R.id.effect_button);
        assertEquals(View.GONE, frames.getVisibility());
        assertEquals(View.VISIBLE, effects.getVisibility());
        fling(0, -300); // swipe up swaps in the mode panel
        idle(500);
        assertEquals(View.GONE, effects.getVisibility());
        assertEquals(View.VISIBLE, modes.getVisibility());
        // Closing the mode panel brings the filter bar back.
        click(R.id.settings_button);
        assertEquals(View.GONE, modes.getVisibility());
        assertEquals(View.VISIBLE, filterBar.getVisibility());

        click(R.id.preview_button);
        assertEquals(View.VISIBLE, frames.getVisibility());
        click(R.id.done_text); // back
        assertEquals(View.GONE, frames.getVisibility());
        assertEquals(View.VISIBLE, filterBar.getVisibility());
        assertFalse(activity.isFinishing());
        // With no panel open, the same back button finishes the activity.
        click(R.id.done_text);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shutterWithOneCellWritesAJpegAndOpensTheCollage() throws Exception {
        start(null);
        // Without picking a template, a single shot opens the collage.
        shoot();
        assertCollageOpened(1);
    }

    @Test
    public void fourCellFrameTakesFourShotsThenOpensTheCollage() throws Exception {
        start(null);
        pickTemplate(4);
        // The first three shots of a four-cell frame each add one image and start nothing.
        for (int i = 0; i < 3; i++) {
            shoot();
            assertEquals(i + 1, activity.selectedImages.size());
            assertNull(shadowOf(activity).getNextStartedActivity());
            idle(5);
        }
        shoot();
        assertCollageOpened(4);
    }

    @Test
    public void provideResultReturnsThePathOfTheShot() throws Exception {
        // With PROVIDE_RESULT set, the shot is returned to the caller instead of opening the
        // collage.
        start(new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("PROVIDE_RESULT", true));
        shoot();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned extra must name a file that starts like a JPEG.
        assertJpeg(shadowOf(activity).getResultIntent().getStringExtra("RESULT_IMAGE_PATH"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
