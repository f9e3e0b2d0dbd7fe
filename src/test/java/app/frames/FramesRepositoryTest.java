/*
 * Runs FramesRepository against the app's private "FramesList" file under Robolectric. The first
 * test walks one file through a first load, a stored list with an extra group, a stored user
 * template backed by a PNG and a corrupt file, comparing after each load the templates flattened
 * to their index. The second checks category filtering. Both tests share the singleton repository
 * and the same file, which is why the first deletes it before starting.
 */
package app.frames;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FramesRepositoryTest {
    /**
     * The default template indexes in the order load returns them, group by group, which is not
     * sorted: 4 comes between 1 and 2.
     */
    private static final List<Integer> DEFAULT_INDEXES = List.of(0, 1, 4, 2, 3, 5, 6, 7, 8, 9, 10);
    private final Context context = RuntimeEnvironment.getApplication();
    private final FramesRepository repository = FramesRepository.getInstance();

    @Test
    public void firstLoadStoresDefaultsAndStoredListsMergeWithThem() throws Exception {
        context.deleteFile("FramesList");
        assertEquals(DEFAULT_INDEXES, indexes(repository.load(context)));
        // The first load also writes the defaults to the file, read back here without the
        // repository.
        assertEquals(DEFAULT_INDEXES, indexes(stored()));

        // A stored list, with an extra group, merges with the defaults without doubling them
        FramesList list = stored();
        ArrayList<FrameCell> cells = new ArrayList<>(Collections.singletonList(new FrameCell(0, 0, 10, 10, 0)));
        list.groups.add(new FrameGroup("Other", new ArrayList<>(Collections.singletonList(
                new FrameTemplate(99, cells, null, "1", 10, 10, 1)))));
        repository.save(context, list);
        FramesList merged = repository.load(context);
        assertEquals("Grid", merged.groups.get(0).name);
        // Template 99 in the added group is absent from the merged result, and the "Grid" group
        // still comes first.
        assertEquals(DEFAULT_INDEXES, indexes(merged));

        // A stored template of its own (a file, not a built-in resource) is kept in front of the
        // defaults of its group, and its preview decodes from that file.
        File png = new File(context.getFilesDir(), "own.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(6, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        list = stored();
        list.groups.get(0).templates.add(new FrameTemplate(42, cells, png.getPath(), png.getPath(), 10, 10, 1));
        repository.save(context, list);
        merged = repository.load(context);
        List<Integer> withOwn = new ArrayList<>(List.of(42));
        withOwn.addAll(DEFAULT_INDEXES);
        assertEquals(withOwn, indexes(merged));
        // Loading again still gives 42 only once, so repeated loads do not duplicate it.
        assertEquals(withOwn, indexes(repository.load(context)));
        // The height 8 is the PNG's own 6 by 8 size, which shows the preview came from the file.
        assertEquals(8, merged.groups.get(0).templates.get(0).loadBitmap(context.getResources()).getHeight());

        // A file that cannot be read gives the defaults again
        try (FileOutputStream out = context.openFileOutput("FramesList", Context.MODE_PRIVATE)) {
            out.write("not a list".getBytes());
        }
        assertEquals(DEFAULT_INDEXES, indexes(repository.load(context)));
        // The unreadable file is replaced by the defaults, not just ignored.
        assertEquals(DEFAULT_INDEXES, indexes(stored()));
    }

    @Test
    public void loadByCategoryKeepsOnlyThatCategory() {
        FramesList four = repository.loadByCategory(context, 4);
        // Category 4 keeps templates 4 and 10, each with four cells.
        assertEquals(List.of(4, 10), indexes(four));
        for (FrameTemplate template : four.groups.get(0).templates) {
            assertEquals(4, template.cells.size());
        }
        // Outside 1..9 nothing is filtered
        assertEquals(DEFAULT_INDEXES, indexes(repository.loadByCategory(context, 0)));
        assertEquals(DEFAULT_INDEXES, indexes(repository.loadByCategory(context, 10)));
    }

    private FramesList stored() throws Exception {
        // Reads the file as a serialized FramesList through Java object streams, bypassing the
        // repository.
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(context.openFileInput("FramesList"))) {
            return (FramesList) in.readObject();
        }
    }

    private static List<Integer> indexes(FramesList list) {
        List<Integer> indexes = new ArrayList<>();
        for (FrameGroup group : list.groups) {
            for (FrameTemplate template : group.templates) {
                indexes.add(template.index);
            }
        }
        return indexes;
    }
}
