/*
 * A base activity that inflates the main options menu, keeps references to four of its items, and
 * routes item taps. The done item goes to the first visible fragment among crop, magic and editor,
 * checked in that order. The menu item opens the editor's menu, and home triggers back navigation.
 * The back item, or a done tap with none of those fragments visible, restarts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. launchSubActivity opens SubActivity for a result, and an OK result from
 * it finishes this activity with OK as well.
 */
package app.menu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.frames.FrameCell;
import just.caller.OneS10Camera.R;
import just.caller.OneS10Camera.ui.CropFragment;
import just.caller.OneS10Camera.ui.EditorFragment;
import just.caller.OneS10Camera.ui.MagicFragment;
import just.caller.OneS10Camera.ui.MainActivity;
import just.caller.OneS10Camera.ui.SubActivity;

public class MenuActivity extends AppCompatActivity {
    public static int reservedHeight;
    /**
     * The four MenuItem fields stay null until onCreateOptionsMenu runs, so each setter below
     * checks for null first and does nothing before then.
     */
    protected MenuItem backItem;
    protected MenuItem filterItem;
    protected MenuItem galleryItem;

    public static FrameCell effectRegistry;
    protected MenuItem toggleItem;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        this.filterItem = menu.findItem(R.id.action_filter);
        this.backItem = menu.findItem(R.id.action_back);
        this.galleryItem = menu.findItem(R.id.action_gallery);
        this.toggleItem = menu.findItem(R.id.action_toggle);
        return true;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_done) {
            // Fragments are found by a tag equal to their class name, so they have to be added
            // with that exact tag.
            CropFragment cropFragment = (CropFragment) getSupportFragmentManager().findFragmentByTag(CropFragment.class.getName());
            MagicFragment magicFragment = (MagicFragment) getSupportFragmentManager().findFragmentByTag(MagicFragment.class.getName());
            EditorFragment editorFragment = (EditorFragment) getSupportFragmentManager().findFragmentByTag(EditorFragment.class.getName());
            // Only the first visible fragment is handled; if none is visible, control leaves the
            // chain and reaches the MainActivity restart at the end.
            if (cropFragment != null && cropFragment.isVisible()) {
                cropFragment.retryCrop();
                return true;
            } else if (magicFragment != null && magicFragment.isVisible()) {
                magicFragment.requestMagicResult();
                return true;
            } else if (editorFragment != null && editorFragment.isVisible()) {
                editorFragment.saveAndShare();
                return true;
            }
        } else if (itemId != R.id.action_menu) {
            switch (itemId) {
                case R.id.action_back:
                    break;
                case android.R.id.home:
                    onBackPressed();
                    return true;
                default:
                    return super.onOptionsItemSelected(menuItem);
            }
        } else {
            EditorFragment editorFragment = (EditorFragment) getSupportFragmentManager().findFragmentByTag(EditorFragment.class.getName());
            if (editorFragment != null && editorFragment.isVisible()) {
                editorFragment.showMenu();
            }
            // Returns true even when the editor is not visible, so the menu tap is consumed either
            // way.
            return true;
        }
        // No handler took the item: go back to the main screen
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // finished instead of a new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        return true;
    }

    /**
     * This method and setFilterIconActive switch the filter item's icon between two drawables.
     */
    public void setFilterIconNormal() {
        MenuItem menuItem = this.filterItem;
        if (menuItem != null) {
            menuItem.setIcon(getResources().getDrawable(R.drawable.icon_ac));
        }
    }

    public void setFilterIconActive() {
        MenuItem menuItem = this.filterItem;
        if (menuItem != null) {
            menuItem.setIcon(getResources().getDrawable(R.drawable.icon_ad));
        }
    }

    public void setToggleVisible(boolean visible) {
        MenuItem menuItem = this.toggleItem;
        if (menuItem != null) {
            menuItem.setVisible(visible);
        }
    }

    public void setFilterVisible(boolean visible) {
        MenuItem menuItem = this.filterItem;
        if (menuItem != null) {
            menuItem.setVisible(visible);
        }
    }

    public void setBackVisible(boolean visible) {
        MenuItem menuItem = this.backItem;
        if (menuItem != null) {
            menuItem.setVisible(visible);
        }
    }

    public void setGalleryVisible(boolean visible) {
        MenuItem menuItem = this.galleryItem;
        if (menuItem != null) {
            menuItem.setVisible(visible);
        }
    }

    public void launchSubActivity(String action, Bundle bundle) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(action);
        if (bundle != null) {
            // The action string and, when the bundle is not null, its values are added to the
            // intent for SubActivity to read.
            intent.putExtras(bundle);
        }
        // onActivityResult checks this same request code 7000, so change both together.
        startActivityForResult(intent, 7000);
        // Called right after starting the activity so the slide animations apply to this
        // transition.
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_in_alt);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 7000 with RESULT_OK finishes this activity, passing RESULT_OK on to its own
        // caller. Any other result leaves it open.
        if (requestCode == 7000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
