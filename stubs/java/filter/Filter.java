// Stand-in for the GL filter library's filter type: NONE and the filters that utils.FilterUtils lists.
package filter;

public enum Filter {
    NONE,
    SEPIA,
    GRAYSCALE,
    INVERT,
    WARM,
    COOL,
    VINTAGE,
    BRIGHT,
    CONTRAST,
    FADE
}
