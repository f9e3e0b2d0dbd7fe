/*
 * Gives a list of frame templates a name; the repository merges stored templates into default
 * groups by matching that name.
 */
package app.frames;

import java.io.Serializable;
import java.util.ArrayList;

public class FrameGroup implements Serializable {
    public String name;
    public ArrayList<FrameTemplate> templates;

    public FrameGroup(String name, ArrayList<FrameTemplate> templates) {
        this.name = name;
        this.templates = templates;
    }
}
