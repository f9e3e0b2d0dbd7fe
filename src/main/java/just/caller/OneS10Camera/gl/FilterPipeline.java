/*
 * Builds a FilterGroup from six ViewSizer instances, created in a fixed order: fit, full, crop,
 * ratio, square, stretch.
 */
package just.caller.OneS10Camera.gl;

import java.util.ArrayList;
import java.util.List;

import group.FilterGroup;
import sizer.CropSizer;
import sizer.FitSizer;
import sizer.FullSizer;
import sizer.RatioSizer;
import sizer.SquareSizer;
import sizer.StretchSizer;
import sizer.ViewSizer;

public class FilterPipeline extends FilterGroup {

    public FilterPipeline() {
        super(createFilterList());
    }

    /**
     * This is static because the list is built inside the super(...) argument, and Java allows
     * only static calls there. A fresh list is made for each pipeline.
     */
    private static List<ViewSizer> createFilterList() {
        List<ViewSizer> filters = new ArrayList<>();
        filters.add(new FitSizer());
        filters.add(new FullSizer());
        filters.add(new CropSizer());
        filters.add(new RatioSizer());
        filters.add(new SquareSizer());
        filters.add(new StretchSizer());
        return filters;
    }
}
