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

/**
 * Hosts the options menu and keeps its items so fragments can show, hide or restyle them. The four
 * item fields stay null until onCreateOptionsMenu runs, so every setter below checks for null and
 * does nothing before then.
 */
public class MenuActivity extends AppCompatActivity {
    /**
     * Static, so shared by every instance and kept beyond any single activity.
     */
    public static int pendingCount;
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
        // Looked up by id after inflating, so these are null if the menu resource lacks the id.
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
        // Only the first active fragment handles this item, checked in the order crop, magic,
        // editor. If none is active, control falls through to the main-screen intent at the end.
        if (itemId == 2131230772) {
            CropFragment cropFragment = (CropFragment) getSupportFragmentManager().findFragmentByTag(CropFragment.class.getName());
            MagicFragment magicFragment = (MagicFragment) getSupportFragmentManager().findFragmentByTag(MagicFragment.class.getName());
            EditorFragment editorFragment = (EditorFragment) getSupportFragmentManager().findFragmentByTag(EditorFragment.class.getName());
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
        } else if (itemId != 2131230780) {
            // action_back deliberately breaks out, reaching the main-screen intent at the end.
            switch (itemId) {
                case R.id.action_back:
                    break;
                case 16908332:
                    onBackPressed();
                    return true;
                default:
                    return super.onOptionsItemSelected(menuItem);
            }
        } else {
            // The item is consumed even when no editor is active.
            EditorFragment editorFragment2 = (EditorFragment) getSupportFragmentManager().findFragmentByTag(EditorFragment.class.getName());
            if (editorFragment2 != null && editorFragment2.isVisible()) {
                editorFragment2.showMenu();
            }
            return true;
        }
        // No handler took the item: go back to the main screen
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(67108864);
        startActivity(intent);
        return true;
    }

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

    public void setToggleVisible(boolean z) {
        MenuItem menuItem = this.toggleItem;
        if (menuItem != null) {
            menuItem.setVisible(z);
        }
    }

    public void setFilterVisible(boolean z) {
        MenuItem menuItem = this.filterItem;
        if (menuItem != null) {
            menuItem.setVisible(z);
        }
    }

    public void setBackVisible(boolean z) {
        MenuItem menuItem = this.backItem;
        if (menuItem != null) {
            menuItem.setVisible(z);
        }
    }

    public void setGalleryVisible(boolean z) {
        MenuItem menuItem = this.galleryItem;
        if (menuItem != null) {
            menuItem.setVisible(z);
        }
    }

    /**
     * The action string is passed to SubActivity unchanged; a null bundle adds no extras. Request
     * code 7000 must match the check in onActivityResult.
     */
    public void launchSubActivity(String str, Bundle bundle) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(str);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 7000);
        // Called right after startActivityForResult, so the slide applies to the launch.
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_in_alt);
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only request 7000 with result -1 finishes this activity, passing -1 on to its own
        // caller. Any other result leaves it open.
        if (i == 7000 && i2 == -1) {
            setResult(-1);
            finish();
        }
    }
}
