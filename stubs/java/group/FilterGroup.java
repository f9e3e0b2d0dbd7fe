// Stand-in for the GL filter library's filter group: holds its passes (plain GL stand-in).
package group;

import java.util.ArrayList;
import java.util.List;

import sizer.ViewSizer;

public class FilterGroup extends ViewSizer {
    protected final List<ViewSizer> filters;

    public FilterGroup(List<? extends ViewSizer> filters) {
        this.filters = new ArrayList<ViewSizer>(filters);
    }
}
