/*
 * Drives the photo editor through Robolectric as a user would. startEditor writes a four-quarter
 * JPEG and opens the editor on it, and each test then clicks tools, list items and menu items and
 * checks the bitmap on the canvas through shown. Crop and filter screens are opened by taking the
 * intent the editor started for a result and building it as a new activity; returnToEditor then
 * sends that screen's result back. Each step that posts work is followed by idle, so queued
 * main-looper tasks run before the next check, and slower work is polled in a sleep-and-idle loop.
 */
package just.caller.OneS10Camera.ui;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.menu.SharedState;
import just.caller.OneS10Camera.R;
import just.caller.OneS10Camera.activity.ShareActivity;
import just.caller.OneS10Camera.component.StickerView;
import just.caller.OneS10Camera.magic.CameraActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's jobs as a user runs them, on a 400x300 photo of four coloured quarters. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    // Quarters: top left red, top right green, bottom left blue, bottom right grey (mid tones).
    private static final int[] QUARTERS = {0xFFC83C3C, 0xFF3CC83C, 0xFF3C3CC8, 0xFF808080};

    @Test
    public void photoFitsAndStickersAppearDragDeleteAndMerge() {
        SubActivity editor = startEditor();
        // The 400x300 photo is scaled by 0.8 to 320x240, and the canvas takes the photo's height.
        assertSize(shown(editor), 320, 240);
        assertEquals(240, editor.findViewById(R.id.canvas_view).getLayoutParams().height);

        // Effects opens the sticker panel; category 3 opens its list, and item 1 of that list adds
        // one sticker view to the layer.
        editor.findViewById(R.id.txt_effects).performClick();
        clickItem(editor, R.id.drawable_recyclerview, 3);
        clickItem(editor, R.id.style_recyclerview, 1);
        ViewGroup layer = editor.findViewById(R.id.rl_stickerview);
        assertEquals(1, layer.getChildCount());
        StickerView sticker = (StickerView) layer.getChildAt(0);
        sticker.layout(0, 0, 320, 240); // a third of 240: an 80x80 sticker centred at (160, 120)
        // A touch outside the sticker's square is not consumed.
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, 160, 120, 0));
        // The drag moves the sticker 100 to the right, so its centre is now (260, 120) and a touch
        // at the old centre finds nothing.
        touch(sticker, MotionEvent.ACTION_MOVE, 260, 120, 20);
        touch(sticker, MotionEvent.ACTION_UP, 260, 120, 40);
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, 160, 120, 60));
        // (220, 80) is 40 left of and 40 above the new centre, the top-left corner of the 80x80
        // square, and a touch there removes the view.
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, 220, 80, 80)); // the moved delete corner
        assertEquals(0, layer.getChildCount());

        // Done draws the stickers into the photo and drops their views.
        clickItem(editor, R.id.style_recyclerview, 1);
        // The new sticker again sits in the 80x80 square around (160, 120); Done turns it into
        // photo pixels.
        shadowOf(editor).clickMenuItem(R.id.action_done);
        assertEquals(0, layer.getChildCount());
        assertColor(0xFF5E35B1, shown(editor).getPixel(160, 120)); // the sticker's colour
        // The square spans x 120 to 200 and y 80 to 160, so (40, 40) keeps the red quarter.
        assertColor(QUARTERS[0], shown(editor).getPixel(40, 40));
    }

    @Test
    public void overlayFilterListSwipeModeTabApplyAndDiscard() throws Exception {
        SubActivity editor = startEditor();
        Bitmap photo = shown(editor);
        // Tool 0 blends something over the photo: the size stays 320x240 while the centre pixel
        // changes.
        clickItem(editor, R.id.recyclerview_tools, 0);
        Bitmap blended = shown(editor);
        assertSize(blended, 320, 240);
        assertNotEquals(photo.getPixel(160, 120), blended.getPixel(160, 120));
        shadowOf(editor).clickMenuItem(R.id.action_done);
        // Done keeps the blended bitmap on the canvas.
        assertEquals(blended, shown(editor));

        // Original after another filter shows and commits the unfiltered photo.
        editor.findViewById(R.id.txt_filters).performClick();
        clickItem(editor, R.id.recyclerview_effects, 3);
        assertNotEquals(blended.getPixel(40, 40), shown(editor).getPixel(40, 40));
        clickItem(editor, R.id.recyclerview_effects, 0);
        shadowOf(editor).clickMenuItem(R.id.action_done);
        // Here the unfiltered photo is the blend committed above, not the photo in the file.
        assertEquals(blended.getPixel(40, 40), shown(editor).getPixel(40, 40));

        // Swipes step to the neighbours of the picked filter.
        editor.findViewById(R.id.txt_filters).performClick();
        clickItem(editor, R.id.recyclerview_effects, 2);
        int mono = shown(editor).getPixel(40, 40);
        // Mono turns the red quarter grey: its red and blue match within 2.
        assertEquals(Color.red(mono), Color.blue(mono), 2);
        assertEquals("Mono", ((TextView) editor.findViewById(R.id.filter_name_text)).getText().toString());
        View canvas = editor.findViewById(R.id.canvas_view);
        swipe(canvas, 300, 60); // left: the next filter
        assertEquals("Invert", ((TextView) editor.findViewById(R.id.filter_name_text)).getText().toString());
        // Invert works on the committed blend, not on Mono: the shown red is 255 minus the blend's
        // red, within 2.
        assertEquals(Color.red(blended.getPixel(40, 40)), 255 - Color.red(shown(editor).getPixel(40, 40)), 2);
        // Picking Mono again makes it the starting point, so the right swipe lands on the filter
        // before it.
        clickItem(editor, R.id.recyclerview_effects, 2);
        swipe(canvas, 60, 300); // right: the one before
        assertEquals("Sepia", ((TextView) editor.findViewById(R.id.filter_name_text)).getText().toString());
        Bitmap sepia = shown(editor);
        assertNotEquals(mono, sepia.getPixel(40, 40));
        shadowOf(editor).clickMenuItem(R.id.action_done);
        // Done hides the filter list and keeps the last filter reached by swiping.
        assertEquals(View.GONE, editor.findViewById(R.id.recyclerview_effects).getVisibility());
        assertEquals(sepia, shown(editor));

        // Apply opens the mode panel, and tab 3 starts a change whose result reaches the canvas
        // later.
        editor.findViewById(R.id.txt_apply).performClick();
        editor.findViewById(R.id.txt_tab_3).performClick();
        // Polls up to 100 rounds of 20 ms, about 2 s, idling the main looper each round so the
        // posted result lands; the loop stops once the canvas holds another bitmap.
        for (int i = 0; i < 100 && shown(editor) == sepia; i++) {
            Thread.sleep(20);
            idle();
        }
        Bitmap mode = shown(editor);
        assertNotEquals(sepia.getPixel(40, 40), mode.getPixel(40, 40));
        shadowOf(editor).clickMenuItem(R.id.action_done);
        // Done closes the mode panel and keeps the mode's pixels.
        assertEquals(View.GONE, editor.findViewById(R.id.linlayout_edit_panel).getVisibility());
        assertEquals(mode.getPixel(40, 40), shown(editor).getPixel(40, 40));

        // Discard reloads the photo from its file.
        shadowOf(editor).clickMenuItem(R.id.action_menu);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the reload the top-left pixel is the file's red again, so the blend, filter and
        // mode are all gone.
        assertColor(QUARTERS[0], shown(editor).getPixel(40, 40));
    }

    @Test
    public void cropFromEditorThenHoldToCompare() {
        SubActivity editor = startEditor();
        SubActivity crop = openFromEditor(editor, R.id.txt_crop);
        // The four clicks run in this order on the crop screen; Done makes it finish with a
        // result.
        for (int id : new int[]{R.id.buttonCustom, R.id.buttonRotateRight, R.id.buttonHorizontal, R.id.cropDone}) {
            crop.findViewById(id).performClick();
        }
        // Runs the work Done posted, so the crop screen is finishing with its result when
        // returnToEditor checks.
        idle();
        returnToEditor(editor, crop);
        // 16:9 of 320x240, flipped top to bottom (the flip starts again from the unrotated photo).
        Bitmap cropped = shown(editor);
        // The frame is 320 wide and 320 * 9 / 16 = 180 high.
        assertSize(cropped, 320, 180);
        assertEquals(180, editor.findViewById(R.id.canvas_view).getLayoutParams().height);
        // After the top-to-bottom flip the blue bottom-left quarter is at the top left.
        assertColor(QUARTERS[2], cropped.getPixel(10, 10));

        // Holding touch_ara shows the photo as it was before the crop, at 320x240, and releasing
        // shows the crop again.
        View compare = editor.findViewById(R.id.touch_ara);
        touch(compare, MotionEvent.ACTION_DOWN, 5, 5, 0);
        assertSize(shown(editor), 320, 240);
        touch(compare, MotionEvent.ACTION_UP, 5, 5, 50);
        assertEquals(cropped, shown(editor));
    }

    @Test
    public void cropFramesFollowRatioAndRotation() {
        // Each step below clicks one frame or turn button, then Done, and reads the result from
        // MenuActivity.effectRegistry.bitmap; turns and frames carry over from step to step.
        SubActivity crop = openFromEditor(startEditor(), R.id.txt_crop);
        // The columns are the button, the expected width and height, and the top-left colour. 320
        // * 5 / 7 is about 228.6, expected as 229. After a right turn the photo is 240x320, and
        // 240 * 5 / 7 is about 171.4, expected as 171, with the blue bottom-left quarter turned to
        // the top left. The first left turn goes back to 320x240. The second turns the photo left
        // once, which brings the green top-right quarter to the top left.
        int[][] steps = {
                {R.id.buttonCircleSquare1, 320, 229, QUARTERS[0]}, // 7:5
                {R.id.buttonRotateRight, 240, 171, QUARTERS[2]},   // 7:5 on the turned 240x320
                {R.id.buttonCircleSquare4, 180, 320, QUARTERS[2]}, // 9:16
                {R.id.buttonFree, 240, 320, QUARTERS[2]},
                {R.id.buttonRotateLeft, 320, 240, QUARTERS[0]},
                {R.id.buttonRotateLeft, 240, 320, QUARTERS[1]},
                {R.id.buttonShowCircleButCropAsSquare, 240, 240, QUARTERS[1]},
        };
        for (int[] step : steps) {
            crop.findViewById(step[0]).performClick();
            crop.findViewById(R.id.cropDone).performClick();
            idle();
            Bitmap result = app.menu.MenuActivity.effectRegistry.bitmap;
            assertSize(result, step[1], step[2]);
            assertColor(step[3], result.getPixel(3, 3));
        }
        // A crop that fails ends the progress.
        ((ImageView) crop.findViewById(R.id.cropImageView)).setImageBitmap(null);
        crop.findViewById(R.id.cropDone).performClick();
        idle();
        assertEquals(View.GONE, crop.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void filterScreenFromEditor() {
        SubActivity editor = startEditor();
        // Original after another filter returns the unfiltered photo.
        SubActivity magic = openFromEditor(editor, R.id.txt_magic);
        clickItem(magic, R.id.filtersRecycler, 3);
        clickItem(magic, R.id.filtersRecycler, 0);
        // Done and then idle let the filter screen finish with its result before returnToEditor
        // checks.
        shadowOf(magic).clickMenuItem(R.id.action_done);
        idle();
        returnToEditor(editor, magic);
        assertColor(QUARTERS[0], shown(editor).getPixel(40, 40));

        magic = openFromEditor(editor, R.id.txt_magic);
        // Item 2 gives a grey result: red and blue within 2, and red more than 30 away from the
        // quarter's red.
        clickItem(magic, R.id.filtersRecycler, 2);
        shadowOf(magic).clickMenuItem(R.id.action_done);
        idle();
        returnToEditor(editor, magic);
        Bitmap filtered = shown(editor);
        // The filter screen hands back a bitmap of the editor's 320x240 size.
        assertSize(filtered, 320, 240);
        int pixel = filtered.getPixel(40, 40);
        assertEquals(Color.red(pixel), Color.blue(pixel), 2);
        assertNotEquals(Color.red(pixel), Color.red(QUARTERS[0]), 30);
    }

    @Test
    public void saveOpensShareScreenWhichSharesAndShowsSavedImage() throws Exception {
        // Clears FileProvider's cached roots before the share screen asks for a content uri under
        // this test's folders.
        HomeScreensTest.forgetFileProviderRoots();
        SubActivity editor = startEditor();
        shadowOf(editor).clickMenuItem(R.id.action_done); // closes the open tool row
        shadowOf(editor).clickMenuItem(R.id.action_done); // saves
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(7000, started.requestCode);
        assertEquals(ShareActivity.class.getName(), started.intent.getComponent().getClassName());
        String path = started.intent.getStringExtra("path");
        // The file starts with the JPEG start-of-image marker, 0xFF 0xD8.
        try (FileInputStream in = new FileInputStream(path)) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        assertSize(BitmapFactory.decodeFile(path), 320, 240);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));

        // Robolectric records the started intent but does not start it, so the share screen is
        // built here from that intent.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started.intent).setup().get();
        share.findViewById(R.id.share_button).performClick();
        // Share starts a chooser whose EXTRA_INTENT holds the send intent.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Reading the content uri through the share screen's resolver gives the same bytes as the
        // file.
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(new File(path).toPath()), in.readAllBytes());
        }
        // After 3 s of main-looper time the ad_loading view is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, share.findViewById(R.id.ad_loading).getVisibility());

        share.findViewById(R.id.share_saved).performClick();
        // Share saved starts the saved-image screen, which is built here from the recorded intent.
        SubActivity saved = Robolectric.buildActivity(SubActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) saved.findViewById(R.id.pathTxt)).getText().toString().endsWith(path));
        saved.onBackPressed();
        assertTrue(saved.isFinishing());
    }

    @Test
    public void backClosesPanelsThenLeavesForCameraAndLeavesSubScreens() {
        SubActivity editor = startEditor();
        editor.onBackPressed(); // the tool row
        assertEquals(View.GONE, editor.findViewById(R.id.recyclerview_tools).getVisibility());
        // Apply opens the mode panel; back closes it and shows the main panel again.
        editor.findViewById(R.id.txt_apply).performClick();
        editor.onBackPressed(); // the mode panel
        assertEquals(View.GONE, editor.findViewById(R.id.linlayout_edit_panel).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.main_panel).getVisibility());
        // Effects and then a category's list: each back steps out one level.
        editor.findViewById(R.id.txt_effects).performClick();
        clickItem(editor, R.id.drawable_recyclerview, 3);
        editor.onBackPressed(); // a sticker category's list, back to the categories
        assertEquals(View.GONE, editor.findViewById(R.id.toolbar_panel).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.drawable_recyclerview).getVisibility());
        editor.onBackPressed(); // the sticker panel
        assertEquals(View.GONE, editor.findViewById(R.id.rl_style).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.main_panel).getVisibility());
        assertFalse(editor.isFinishing());
        // A sub-screen closes on back; back on the bare editor finishes it and starts the camera
        // screen.
        SubActivity crop = openFromEditor(editor, R.id.txt_crop);
        crop.onBackPressed();
        assertTrue(crop.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(CameraActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds the photo, stores it as a JPEG in the app's files folder and opens the editor on it.
     */
    private static SubActivity startEditor() {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Quarter i starts at row i / 2 * 150 and column i % 2 * 200: i = 2 gives rows 150 to 299
        // and columns 0 to 199, the bottom left.
        for (int i = 0; i < 4; i++) {
            for (int y = i / 2 * 150; y < i / 2 * 150 + 150; y++) {
                for (int x = i % 2 * 200; x < i % 2 * 200 + 200; x++) {
                    photo.setPixel(x, y, QUARTERS[i]);
                }
            }
        }
        File file = new File(app.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 gives colours back only near their values, so later pixel checks
            // go through assertColor's tolerance.
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The intent carries no path; the photo is handed over through SharedState.recentNames.
        SharedState.recentNames = new ArrayList<>(Collections.singletonList(file.getPath()));
        // The action names the fragment that SubActivity shows.
        Intent intent = new Intent(app, SubActivity.class).setAction(EditorFragment.class.getName());
        SubActivity editor = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        // Runs what the editor posted during setup before the first check.
        idle();
        return editor;
    }

    /**
     * Clicks a tool that starts another screen for a result, expected with code 101, and builds
     * that screen from the recorded intent.
     */
    private static SubActivity openFromEditor(SubActivity editor, int buttonId) {
        editor.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        SubActivity screen = Robolectric.buildActivity(SubActivity.class, started.intent).setup().get();
        idle();
        return screen;
    }

    private static void returnToEditor(SubActivity editor, Activity screen) {
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Hands the screen's result intent to the editor; the screen's own intent matches the
        // recorded start, because the screen was built from it.
        shadowOf(editor).receiveResult(screen.getIntent(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        idle();
    }

    private static void clickItem(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        // Measures and lays out the list at 2000x200 so it binds view holders; without a layout
        // findViewHolderForAdapterPosition finds none, and the click fails on null.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * A down, a move halfway and an up, all at y 100 over 60 ms.
     */
    private static void swipe(View view, float fromX, float toX) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, 100, 0);
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 30);
        touch(view, MotionEvent.ACTION_UP, toX, 100, 60);
        idle();
    }

    private static boolean touch(View view, int action, float x, float y, long time) {
        // Down time 0 and the given event time, so the events of a gesture read as one continuing
        // touch; no meta state.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    private static Bitmap shown(Activity editor) {
        // Expects the canvas drawable to be a BitmapDrawable; any other kind fails the cast.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.canvas_image_view)).getDrawable()).getBitmap();
    }

    private static void assertSize(Bitmap bitmap, int width, int height) {
        // Compares one "WxH" string, so a failure shows both sizes.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    // JPEG shifts colours a little.
    private static void assertColor(int expected, int actual) {
        // Each channel may differ by up to 16.
        assertEquals(Color.red(expected), Color.red(actual), 16);
        assertEquals(Color.green(expected), Color.green(actual), 16);
        assertEquals(Color.blue(expected), Color.blue(actual), 16);
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now; tasks scheduled for later stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
