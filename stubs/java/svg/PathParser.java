// Stand-in for the SVG library's svg.PathParser: hands SVG path data on to androidx.core's PathParser.
package svg;

import android.graphics.Path;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PathParser {
    /** Anything that is not a path command, a number or a separator. */
    private static final Pattern INVALID = Pattern.compile("[^MmLlHhVvCcSsQqTtAaZz0-9eE.,+\\-\\s]");

    public Path parse(String pathData) throws ParseException {
        if (pathData == null || pathData.trim().isEmpty()) {
            throw new ParseException("empty path data", 0);
        }
        Matcher invalid = INVALID.matcher(pathData);
        if (invalid.find()) {
            throw new ParseException("unexpected character in path data: " + pathData, invalid.start());
        }
        try {
            return androidx.core.graphics.PathParser.createPathFromPathData(pathData);
        } catch (RuntimeException e) {
            ParseException parseException = new ParseException("bad path data: " + pathData, 0);
            parseException.initCause(e);
            throw parseException;
        }
    }
}
