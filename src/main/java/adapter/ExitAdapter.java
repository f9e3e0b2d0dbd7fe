/*
 * Inherits SplashAdapter unchanged, so the exit screen's grid binds, loads icons and handles
 * clicks exactly as the splash grid does.
 */
package adapter;

import android.app.Activity;

import java.util.ArrayList;

import model.LinkItem;

/**
 * The exit screen's grid: the same cells and clicks as the splash grid.
 */
public class ExitAdapter extends SplashAdapter {
    public ExitAdapter(Activity activity, ArrayList<LinkItem> links) {
        super(activity, links);
    }
}
