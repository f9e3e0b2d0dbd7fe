/*
 * Serializable sticker tab with a numeric id, a title and untyped contents, stored in FramesList
 * alongside the frame groups.
 */
package app.frames;

import java.io.Serializable;
import java.util.ArrayList;

public class StickerTab implements Serializable {
    public Integer id;
    public String title;
    /**
     * Each element must be serializable for the repository's save to succeed.
     */
    public ArrayList<Object> contents;

    public StickerTab(Integer id, String title, ArrayList<Object> contents) {
        this.id = id;
        this.title = title;
        this.contents = contents;
    }
}
