/*
 * Holds process-wide static state: a list of name strings and a count.
 */
package app.menu;

import java.util.ArrayList;

public class SharedState {
    public static ArrayList<String> recentNames;
    public static int savedCount;
}
