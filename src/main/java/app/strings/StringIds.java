/*
 * Collects string resource ids under named constants, so other code can refer to them through one
 * class.
 */
package app.strings;

import just.caller.OneS10Camera.R;

/**
 * Holds only static final ints, each copied from the generated R.string id of the same resource.
 */
public final class StringIds {
    public static final int ENJOY_APP = R.string.enjoy_app;
    public static final int PICK_CHOOSE = R.string.pick_choose;
    public static final int TEXT_RANDOM = R.string.text_random;
    public static final int FOLLOW_STEPS = R.string.follow_steps;
    public static final int DEFAULT_VERSION = R.string.default_version;
    public static final int RECENT_HISTORY = R.string.recent_history;
    public static final int FRAME_AUTO_DOWNLOAD = R.string.frame_auto_download;
}
