/*
 * Persists the frame catalogue as one Java-serialized FramesList in an app-private file and hands
 * it out through one shared instance. load reads the stored list, rebuilds the built-in grid
 * templates, and moves stored templates that are not built-in into the default groups with
 * matching names. It then writes the result back, and uses the defaults alone when nothing can be
 * read. loadByCategory narrows that result to one category. load and save are synchronized on the
 * instance, so the save calls made inside load re-enter a lock the thread already holds.
 */
package app.frames;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import just.caller.OneS10Camera.R;

public class FramesRepository {
    /**
     * Name of the file in the app's private storage; load and save both use it.
     */
    private final String fileName;

    private FramesRepository() {
        fileName = "FramesList";
    }

    private static FramesRepository instance;

    /**
     * Creates the one instance the first time it is requested.
     */
    public static FramesRepository getInstance() {
        if (instance == null) {
            instance = new FramesRepository();
        }
        return instance;
    }

    /**
     * Keeps only the templates of the given category and drops groups left empty.
     */
    private void filterByCategory(FramesList framesList, int category) {
        ArrayList<FrameGroup> newGroups = new ArrayList<>();
        for (int i=0; i < framesList.groups.size(); i++){
            FrameGroup group = framesList.groups.get(i);
            ArrayList<FrameTemplate> templates = group.templates;

            // Filter out the ones which are not matched
            ArrayList<FrameTemplate> newTemplates = new ArrayList<>();
            for (int j=0; j < templates.size(); j++) {
                FrameTemplate template = templates.get(j);
                if (template.category == category) {
                    newTemplates.add(template);
                }
            }
            // Replaces each group's list in place. Because load builds new objects on every call,
            // this does not affect lists held by other callers, and the filtered result is never
            // saved.
            group.templates = newTemplates;

            // Filter out the groups that are empty
            if (newTemplates.size() > 0) {
                newGroups.add(group);
            }
        }
        framesList.groups = newGroups;
    }

    /**
     * Fills templates and adds them all as one group named Grid. Cell rectangles are in the
     * template's base units, and each template's category equals its cell count; grid 8, for
     * example, has six cells and category 6. Every template here has a null source and an
     * all-digit resourceId, which is what mergeWithDefaults treats as built-in.
     */
    private void buildDefaults(ArrayList<FrameTemplate> templates, ArrayList<FrameGroup> groups) {
        // Grid 1
        ArrayList<FrameCell> cells;
        cells = new ArrayList<>();
        // Single-cell templates give their cell resource id 0.
        cells.add(new FrameCell(0, 0, 450, 600, 0));
        templates.add(new FrameTemplate(0, cells, null, String.valueOf(R.drawable.grid_layout_1), 450, 600, 1));

        // Grid 2
        cells = new ArrayList<>();
        cells.add(new FrameCell(0, 0, 450, 450, 0));
        templates.add(new FrameTemplate(1, cells, null, String.valueOf(R.drawable.grid_layout_2), 450, 450, 1));

        // grid 4
        cells = new ArrayList<>();
        // Four 225x225 quarters of a 450x450 base.
        cells.add(new FrameCell(0, 0, 225, 225, R.drawable.grid_origin_4_cell_0));
        cells.add(new FrameCell(225, 0, 225, 225, R.drawable.grid_origin_4_cell_1));
        cells.add(new FrameCell(0, 225, 225, 225, R.drawable.grid_origin_4_cell_2));
        cells.add(new FrameCell(225, 225, 225, 225, R.drawable.grid_origin_4_cell_3));
        // Templates are added out of index order, so list position and index differ: index 4 is
        // the third template in the list.
        templates.add(new FrameTemplate(4, cells, null, String.valueOf(R.drawable.grid_layout_4), 450, 450, 4));

        // grid 3
        cells = new ArrayList<>();
        cells.add(new FrameCell(0, 0, 450, 300, R.drawable.grid_origin_3_cell_0));
        cells.add(new FrameCell(0, 300, 450, 300, R.drawable.grid_origin_3_cell_1));
        templates.add(new FrameTemplate(2, cells, null, String.valueOf(R.drawable.grid_layout_3), 450, 600, 2));

        // grid 5
        cells = new ArrayList<>();
        cells.add(new FrameCell(0, 0, 300, 450, R.drawable.grid_origin_5_cell_0));
        cells.add(new FrameCell(300, 0, 300, 450, R.drawable.grid_origin_5_cell_1));
        templates.add(new FrameTemplate(3, cells, null, String.valueOf(R.drawable.grid_layout_5), 600, 450, 2));

        // grid 6
        cells = new ArrayList<>();
        // A 3x3 grid of 150x150 cells filling the 450x450 base.
        cells.add(new FrameCell(0, 0, 150, 150, R.drawable.grid_origin_6_cell_0));
        cells.add(new FrameCell(150, 0, 150, 150, R.drawable.grid_origin_6_cell_1));
        cells.add(new FrameCell(300, 0, 150, 150, R.drawable.grid_origin_6_cell_2));
        cells.add(new FrameCell(0, 150, 150, 150, R.drawable.grid_origin_6_cell_3));
        cells.add(new FrameCell(150, 150, 150, 150, R.drawable.grid_origin_6_cell_4));
        cells.add(new FrameCell(300, 150, 150, 150, R.drawable.grid_origin_6_cell_5));
        cells.add(new FrameCell(0, 300, 150, 150, R.drawable.grid_origin_6_cell_6));
        cells.add(new FrameCell(150, 300, 150, 150, R.drawable.grid_origin_6_cell_7));
        cells.add(new FrameCell(300, 300, 150, 150, R.drawable.grid_origin_6_cell_8));
        templates.add(new FrameTemplate(5, cells, null, String.valueOf(R.drawable.grid_layout_6), 450, 450, 9));

        // grid 7
        cells = new ArrayList<>();
        cells.add(new FrameCell(0, 0, 150, 450, R.drawable.grid_origin_7_cell_0));
        cells.add(new FrameCell(150, 0, 150, 450, R.drawable.grid_origin_7_cell_1));
        cells.add(new FrameCell(300, 0, 150, 450, R.drawable.grid_origin_7_cell_2));
        templates.add(new FrameTemplate(6, cells, null, String.valueOf(R.drawable.grid_layout_7), 450, 450, 3));

        // grid 8
        cells = new ArrayList<>();
        // One 300x300 cell at the top left, with five 150x150 cells along the right column and the
        // bottom row.
        cells.add(new FrameCell(0, 0, 300, 300, R.drawable.grid_origin_8_cell_0));
        cells.add(new FrameCell(300, 0, 150, 150, R.drawable.grid_origin_8_cell_1));
        cells.add(new FrameCell(300, 150, 150, 150, R.drawable.grid_origin_8_cell_2));
        cells.add(new FrameCell(300, 300, 150, 150, R.drawable.grid_origin_8_cell_3));
        cells.add(new FrameCell(150, 300, 150, 150, R.drawable.grid_origin_8_cell_4));
        cells.add(new FrameCell(0, 300, 150, 150, R.drawable.grid_origin_8_cell_5));
        templates.add(new FrameTemplate(7, cells, null, String.valueOf(R.drawable.grid_layout_8), 450, 450, 6));

        // grid 9
        cells = new ArrayList<>();
        // On a 450x600 base: four 225x150 cells down the left side and two 225x300 cells on the
        // right.
        cells.add(new FrameCell(0, 0, 225, 150, R.drawable.grid_origin_9_cell_0));
        cells.add(new FrameCell(0, 150, 225, 150, R.drawable.grid_origin_9_cell_1));
        cells.add(new FrameCell(0, 300, 225, 150, R.drawable.grid_origin_9_cell_2));
        cells.add(new FrameCell(0, 450, 225, 150, R.drawable.grid_origin_9_cell_3));
        cells.add(new FrameCell(225, 0, 225, 300, R.drawable.grid_origin_9_cell_4));
        cells.add(new FrameCell(225, 300, 225, 300, R.drawable.grid_origin_9_cell_5));
        templates.add(new FrameTemplate(8, cells, null, String.valueOf(R.drawable.grid_layout_9), 450, 600, 6));

        // grid 10
        cells = new ArrayList<>();
        // Four rectangles wound around the centre 150x150 cell at (150,150).
        cells.add(new FrameCell(0, 0, 300, 150, R.drawable.grid_origin_10_cell_0));
        cells.add(new FrameCell(300, 0, 150, 300, R.drawable.grid_origin_10_cell_1));
        cells.add(new FrameCell(150, 300, 300, 150, R.drawable.grid_origin_10_cell_2));
        cells.add(new FrameCell(0, 150, 150, 300, R.drawable.grid_origin_10_cell_3));
        cells.add(new FrameCell(150, 150, 150, 150, R.drawable.grid_origin_10_cell_4));
        templates.add(new FrameTemplate(9, cells, null, String.valueOf(R.drawable.grid_layout_10), 450, 450, 5));

        // grid 11
        cells = new ArrayList<>();
        cells.add(new FrameCell(0, 0, 150, 150, R.drawable.grid_origin_11_cell_0));
        cells.add(new FrameCell(150, 0, 150, 150, R.drawable.grid_origin_11_cell_1));
        cells.add(new FrameCell(300, 0, 150, 450, R.drawable.grid_origin_11_cell_2));
        cells.add(new FrameCell(0, 150, 300, 300, R.drawable.grid_origin_11_cell_3));
        templates.add(new FrameTemplate(10, cells, null, String.valueOf(R.drawable.grid_layout_11), 450, 450, 4));

        // The group keeps the passed list itself, so templates later added to group.templates land
        // in that same list.
        FrameGroup group = new FrameGroup("Grid", templates);
        groups.add(group);
    }

    /**
     * Builds the default frames list.
     *
     * @param context Context needed to get application related resources
     * @return outlined FramesList
     */
    private FramesList createDefault(Context context) {
        ArrayList<FrameTemplate> templates = new ArrayList<>();
        ArrayList<FrameGroup> groups = new ArrayList<>();
        // Grid / layout initialization here
        buildDefaults(templates, groups);

        ArrayList<StickerTab> tabs = new ArrayList<>();

        // Sticker initialization here .
        StickerTab stickerTab = new StickerTab( 1, "smiley sticker", new ArrayList<>());
        tabs.add(stickerTab);

        return new FramesList(groups, tabs);
    }

    /**
     * Rebuilds the defaults and puts the loaded templates that are kept
     * in front of the default group with the same name.
     */
    private FramesList mergeWithDefaults(Context context, FramesList loaded) {
        // A fresh default list is built on every merge, so stored built-in templates are replaced
        // by the current definitions.
        FramesList defaults = createDefault(context);
        ArrayList<FrameTemplate> groupTemplates;
        // keptTemplates accumulates across all loaded groups and is never cleared between them.
        ArrayList<FrameTemplate> keptTemplates = new ArrayList<>();
        ArrayList<FrameGroup> oldGroups = loaded.groups;
        for (int i = 0; i < oldGroups.size(); i++) {
            groupTemplates = oldGroups.get(i).templates;
            // For example, if stored groups A and then B both match default groups, B's default
            // group receives the kept templates of A as well as those of B, in front of its
            // built-ins.
            keptTemplates.addAll(groupTemplates);

            // Built-in templates (an all-digit resource id) are dropped, since the defaults
            // bring them anew.
            for (int j = 0; j < groupTemplates.size(); j++) {
                FrameTemplate template = groupTemplates.get(j);
                if (TextUtils.isDigitsOnly(template.resourceId)) {
                    // remove drops the first element equal to this template; FrameTemplate does
                    // not override equals, so only this same object matches.
                    keptTemplates.remove(template);
                }
            }
            for (int j = 0; j < defaults.groups.size(); j++) {
                FrameGroup group = defaults.groups.get(j);
                if (group.name.equals(oldGroups.get(i).name)) {
                    // Inserting at index 0 puts the stored custom templates before the built-ins.
                    // A stored group whose name matches no default group is not kept itself,
                    // though its templates stay in keptTemplates for a later match.
                    group.templates.addAll(0, keptTemplates);
                    break;
                }
            }
        }
        return defaults;
    }

    public synchronized FramesList load(Context context) {
        FramesList loaded = null;
        // When nothing has been stored yet this throws FileNotFoundException, an IOException,
        // so the catch below runs. Both streams are closed on every path.
        try (FileInputStream fis = context.openFileInput(fileName);
             ObjectInputStream is = new ObjectInputStream(fis)) {
            // These classes declare no serialVersionUID, so changing their fields makes this read
            // fail with an InvalidClassException, which is an IOException, and the defaults then
            // replace the stored list.
            loaded = (FramesList) is.readObject();
            // Writes the list just read back unchanged; the merged list overwrites it further
            // down.
            save(context, loaded);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed read (first run) falls through to the defaults below
        } catch (ClassNotFoundException e) {
            // loaded stays null here as well, so the defaults are used.
            e.printStackTrace();
        }

        // Null when nothing could be read, or when the file held a serialized null.
        if (loaded == null) {
            loaded = createDefault(context);
        }else {
            loaded = mergeWithDefaults(context, loaded);
        }

        // Both paths persist their result, so after a successful write the file holds the merged
        // or the default list.
        save(context, loaded);

        return loaded;
    }

    /**
     * Load frame resources according to dedicated category.
     * If category is invalid will get all frame items.
     */
    public FramesList loadByCategory(Context context, int category) {
        // With the defaults, category 4 keeps grid 4 and grid 11 in the Grid group, while 0 or 10
        // returns every template.
        FramesList result = load(context);
        if (category > 0 && category < 10) {
            filterByCategory(result, category);
        }
        return result;
    }

    public synchronized void save(Context context, FramesList entity) {
        // MODE_PRIVATE replaces the file's contents. Failures, including a non-serializable object
        // anywhere in the graph, are printed and swallowed, so callers can't tell that a save
        // failed.
        try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(entity);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
