/*
 * Lists the filters in display order and maps each to a short label; NONE and any filter not named
 * in the switch show as "Original".
 */
package utils;

import filter.Filter;

/**
 * The filters offered on the camera and editor screens, NONE first, and their display names.
 */
public class FilterUtils {

    /**
     * The index in this array is the position offered on screen, so reordering it reorders the
     * choices.
     */
    public static final Filter[] filters = {
            Filter.NONE,
            Filter.SEPIA,
            Filter.GRAYSCALE,
            Filter.INVERT,
            Filter.WARM,
            Filter.COOL,
            Filter.VINTAGE,
            Filter.BRIGHT,
            Filter.CONTRAST,
            Filter.FADE
    };

    public static String getFilterName(Filter filter) {
        // A null filter throws NullPointerException here, because a switch on an enum reads its
        // ordinal.
        switch (filter) {
            case SEPIA:
                return "Sepia";
            case GRAYSCALE:
                return "Mono";
            case INVERT:
                return "Invert";
            case WARM:
                return "Warm";
            case COOL:
                return "Cool";
            case VINTAGE:
                return "Vintage";
            case BRIGHT:
                return "Bright";
            case CONTRAST:
                return "Contrast";
            case FADE:
                return "Fade";
            default:
                return "Original";
        }
    }
}
