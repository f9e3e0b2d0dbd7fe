package app.strings;

import just.caller.OneS10Camera.R;

/**
 * Each constant holds a string resource id, not the text; resolve it through a Context to get the
 * string.
 */
public final class StringIds {
    public static final int stringId1 = R.string.enjoy_app;
    public static final int stringId2 = R.string.pick_choose;
    public static final int stringId3 = R.string.text_random;
    public static final int stringId4 = R.string.follow_steps;
    public static final int stringId5 = R.string.default_version;
    public static final int stringId6 = R.string.recent_history;
    public static final int stringId7 = R.string.frame_auto_download;
}
