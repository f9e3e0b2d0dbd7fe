/*
 * Lower-cases text using English locale rules and turns null into an empty string; normalize also
 * trims surrounding whitespace.
 */
package app.util;

import java.util.Locale;

public final class StringUtils {
    public static String toLowerCaseEnglish(String s) {
        return s != null ? s.toLowerCase(Locale.ENGLISH) : "";
    }

    public static String normalize(String s) {
        return toLowerCaseEnglish(s).trim();
    }
}
