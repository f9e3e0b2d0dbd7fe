// Stand-in for the GL filter library's crop sizing pass (plain GL stand-in).
package sizer;

public class CropSizer extends ViewSizer {
}
