// Stand-in for the GL filter library's process-wide state: the current view, its context and mode.
package utils;

import android.content.Context;

import java.io.File;

import widget.BaseGlView;

public class MagicState {
    public static Context context;
    public static BaseGlView glView;
    public static int mode;
    /** Folder of the video file; null means the process's working folder. */
    public static File outputDirectory;
    public static String outputFileName = "magic_video.mp4";
}
