/*
 * Holds one process-wide current Filter in a static field. It starts as Filter.NONE, setFilter
 * replaces it, and resetFilter puts the NONE default back.
 */
package just.caller.OneS10Camera.gl;

import filter.Filter;

public class FilterHolder {

    private static Filter filter = Filter.NONE;

    public static Filter getFilter() {
        return filter;
    }

    public static void setFilter(Filter filter) {
        FilterHolder.filter = filter;
    }

    public static void resetFilter(){
        filter = Filter.NONE;
    }
}
