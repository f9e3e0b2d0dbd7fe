/*
 * Host activity for the secondary screens. onCreate lists asset folders "0" to "8" into static
 * name lists, turns the first eight files of folder "8" into thumbnail drawables and sets the
 * toolbar. It then shows the fragment whose class name arrives as the intent action, with the
 * intent extras as arguments. Fragments are tagged with their class name, which is how
 * onActivityResult and onBackPressed find them again. A 103 result goes to CollageFragment, a 101
 * result hands effectRegistry's bitmap to EditorFragment, and back presses are routed by
 * SharedState.savedCount.
 */
package just.caller.OneS10Camera.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import just.caller.OneS10Camera.R;
import app.menu.MenuActivity;
import app.menu.SharedState;

public class SubActivity extends MenuActivity {
    private Fragment currentFragment;
    private String intentAction;
    /**
     * Index i holds the names in asset folder "i", for i from 0 to 8. Because the field is static,
     * each onCreate replaces it with a new list.
     */
    static ArrayList<ArrayList<String>> allFolderFiles;
    /**
     * Filled from thumbnailArray only after all eight streams are opened and decoded. It stays
     * empty if opening any of them throws.
     */
    static ArrayList<Drawable> thumbnails;
    public static ArrayList<String> folder0Files;
    public static  ArrayList<String> folder1Files;
    public static ArrayList<String> folder2Files;
    public static ArrayList<String> folder3Files;
    public static ArrayList<String> folder4Files;
    public static ArrayList<String> folder5Files;
    public static ArrayList<String> folder6Files;
    public static ArrayList<String> folder7Files;
    public static  ArrayList<String> folder8Files;
    /**
     * Eight slots, one for each of the first eight names in folder "8".
     */
    Drawable[] thumbnailArray = new Drawable[8];
    protected Toolbar toolbar;

    /**
     * Looks up any fragment tagged with fragClassName, not tag, and removes it. It then replaces
     * the container's content with a fresh instance tagged fragClassName. A non-null tag adds the
     * replace to the back stack under that name, so back returns to the earlier content. onCreate
     * passes null, so the first screen is not on the back stack.
     */
    public void showFragment(String fragClassName, String tag, Bundle args) {
        currentFragment = getSupportFragmentManager().findFragmentByTag(fragClassName);
        if (currentFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(currentFragment);
            transaction.commit();
        }

        // fragClassName must name a Fragment subclass with a public no-argument constructor, or
        // instantiate throws.
        currentFragment = Fragment.instantiate(this, fragClassName, args);
        if (tag != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentContainer, currentFragment, fragClassName);
            transaction.addToBackStack(tag);
            transaction.commit();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentContainer, currentFragment, fragClassName);
            transaction.commit();
        }
    }

    public void setNavigationVisible(boolean visible) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request it is that we're responding to
        if (requestCode == 103 && resultCode == RESULT_OK) {
            // The tag lookup works because showFragment tags each fragment with its class name.
            // With no CollageFragment present, the returned path is dropped.
            CollageFragment cf=(CollageFragment)getSupportFragmentManager().findFragmentByTag(CollageFragment.class.getName());
            if(cf!=null)
            {
                cf.setImagePath(data.getStringExtra("RESULT_IMAGE_PATH"));   //Get image path from camera activity
            }
        } else if (resultCode == RESULT_OK && requestCode == 101) {
            EditorFragment ef = (EditorFragment)getSupportFragmentManager().findFragmentByTag(EditorFragment.class.getName());
            if (ef != null) {
                // effectRegistry is cleared only after the editor has taken its bitmap, and it
                // stays null until assigned again.
                ef.applyBitmap(effectRegistry.bitmap);
                effectRegistry = null;
            }
        }
    }
    @Override
    public void onBackPressed() {

        // All three lookups use class-name tags from showFragment. A lookup is null when that
        // screen is not in the fragment manager.
        EditorFragment editorFragment=(EditorFragment)getSupportFragmentManager().findFragmentByTag(EditorFragment.class.getName());
        SavedImageFragment savedImageFragment=(SavedImageFragment)getSupportFragmentManager().findFragmentByTag(SavedImageFragment.class.getName());
        CollageFragment collageFragment=(CollageFragment)getSupportFragmentManager().findFragmentByTag(CollageFragment.class.getName());
        // savedCount picks the back handler: 0 is the editor, 1 is the saved-image screen (which
        // sets it to 1 itself), and 2 is the collage screen. Any other value finishes normally
        // with the slide-down animation, and so does a screen that is not the one the count names
        // (the crop and filter screens).
        if (SharedState.savedCount==0 && editorFragment != null)
        {

            editorFragment.handleBack();
        }
        else if(SharedState.savedCount==1 && savedImageFragment != null)
        {
            savedImageFragment.closeScreen();
        }
        else if(SharedState.savedCount==2 && collageFragment != null)
        {
            // On the collage screen, back calls openCamera instead of finishing.
            collageFragment.openCamera();
        }
        else
        {
            super.onBackPressed();
            // The slide-down exit pairs with the same animation in SavedImageFragment.closeScreen.
            overridePendingTransition(R.anim.stay, R.anim.slide_down_info);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);

        // Both static lists are rebuilt on every onCreate, so a new instance discards what an
        // earlier one built.
        allFolderFiles=new ArrayList<ArrayList<String>>();
        thumbnails = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);


        // All nine listings run before any static list is assigned. An IOException from any of
        // them leaves every folderNFiles as it was and allFolderFiles empty, and the error is only
        // printed.
        try {
            //initialize individual folders with inside files names
            String[] folder0 = getAssets().list("0");
            String[] folder1 = getAssets().list("1");
            String[] folder2 = getAssets().list("2");
            String[] folder3 = getAssets().list("3");
            String[] folder4 = getAssets().list("4");
            String[] folder5 = getAssets().list("5");
            String[] folder6 = getAssets().list("6");
            String[] folder7 = getAssets().list("7");
            String[] folder8 = getAssets().list("8");
            folder0Files = new ArrayList<String>(Arrays.asList(folder0));
            folder1Files = new ArrayList<String>(Arrays.asList(folder1));
            folder2Files = new ArrayList<String>(Arrays.asList(folder2));
            folder3Files = new ArrayList<String>(Arrays.asList(folder3));
            folder4Files = new ArrayList<String>(Arrays.asList(folder4));
            folder5Files = new ArrayList<String>(Arrays.asList(folder5));
            folder6Files = new ArrayList<String>(Arrays.asList(folder6));
            folder7Files = new ArrayList<String>(Arrays.asList(folder7));
            folder8Files = new ArrayList<String>(Arrays.asList(folder8));

            allFolderFiles.add(folder0Files);
            allFolderFiles.add(folder1Files);
            allFolderFiles.add(folder2Files);
            allFolderFiles.add(folder3Files);
            allFolderFiles.add(folder4Files);
            allFolderFiles.add(folder5Files);
            allFolderFiles.add(folder6Files);
            allFolderFiles.add(folder7Files);
            allFolderFiles.add(folder8Files);

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Needs folder8Files from the block above and at least eight entries in folder "8".
            // Fewer entries throw IndexOutOfBoundsException, which this catch does not handle.
            InputStream ims0 = getAssets().open("8/"+folder8Files.get(0));
            InputStream ims1 = getAssets().open("8/"+folder8Files.get(1));
            InputStream ims2 = getAssets().open("8/"+folder8Files.get(2));
            InputStream ims3 = getAssets().open("8/"+folder8Files.get(3));
            InputStream ims4 = getAssets().open("8/"+folder8Files.get(4));
            InputStream ims5 = getAssets().open("8/"+folder8Files.get(5));
            InputStream ims6 = getAssets().open("8/"+folder8Files.get(6));
            InputStream ims7 = getAssets().open("8/"+folder8Files.get(7));
            thumbnailArray[0] = Drawable.createFromStream(ims0, null);
            thumbnailArray[1] = Drawable.createFromStream(ims1, null);
            thumbnailArray[2] = Drawable.createFromStream(ims2, null);
            thumbnailArray[3] = Drawable.createFromStream(ims3, null);
            thumbnailArray[4] = Drawable.createFromStream(ims4, null);
            thumbnailArray[5] = Drawable.createFromStream(ims5, null);
            thumbnailArray[6] = Drawable.createFromStream(ims6, null);
            thumbnailArray[7] = Drawable.createFromStream(ims7, null);
            // The streams are closed only after all eight drawables have been decoded from them.
            for (InputStream ims : new InputStream[]{ims0, ims1, ims2, ims3, ims4, ims5, ims6, ims7}) {
                ims.close();
            }
            // Copies the drawables in slot order, so thumbnails.get(i) comes from the i-th name in
            // folder "8".
            for (int i = 0; i<thumbnailArray.length; i++) {
                thumbnails.add(thumbnailArray[i]);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        setSupportActionBar(toolbar);
        // The intent action doubles as the fragment class name, and both showFragment and
        // onPrepareOptionsMenu compare against it.
        intentAction = getIntent().getAction();

        Bundle bundle = getIntent().getExtras();
        showFragment(intentAction, null, bundle);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The crop and filter screens share one toggle setup. Other actions, such as the collage
        // or saved-image screens, keep whatever super.onPrepareOptionsMenu left.
        if (CropFragment.class.getName().equals(intentAction)
                || MagicFragment.class.getName().equals(intentAction)) {
            setFilterVisible(true);
            setBackVisible(false);
            setGalleryVisible(false);
            setToggleVisible(false);
        }
        // The editor shows the same toggles as crop and filter, plus its own title and an active
        // filter icon.
        if (EditorFragment.class.getName().equals(intentAction)) {
            setGalleryVisible(false);
            setFilterVisible(true);
            setBackVisible(false);
            getSupportActionBar().setTitle(R.string.editor_title);
            setToggleVisible(false);
            setFilterIconActive();
        }
        // Returning true lets the menu be displayed.
        return true;
    }

}
