/*
 * Serializable root of the stored frame data, holding the template groups and sticker tabs that
 * FramesRepository saves and loads.
 */
package app.frames;

import java.io.Serializable;
import java.util.ArrayList;

public class FramesList implements Serializable {
    public ArrayList<FrameGroup> groups;
    public ArrayList<StickerTab> tabs;

    public FramesList(ArrayList<FrameGroup> groups, ArrayList<StickerTab> tabs) {
        this.groups = groups;
        this.tabs = tabs;
    }
}
