/*
 * The constructor sets only name and cover; images stay null and count 0 until the grouping code
 * fills them.
 */
package model;

import java.util.ArrayList;

/**
 * One folder of the picker: its name, the cover shown in the folder grid, its images and their
 * count.
 */
public class Bucket {
    public String name;
    public String coverPath;
    public ArrayList<ImageItem> images;
    public int count;

    public Bucket(String name, String coverPath) {
        this.name = name;
        this.coverPath = coverPath;
    }
}
