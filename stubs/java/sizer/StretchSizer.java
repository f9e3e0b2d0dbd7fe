// Stand-in for the GL filter library's stretch sizing pass (plain GL stand-in).
package sizer;

public class StretchSizer extends ViewSizer {
}
