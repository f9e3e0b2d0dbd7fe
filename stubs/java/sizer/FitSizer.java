// Stand-in for the GL filter library's fit sizing pass (plain GL stand-in).
package sizer;

public class FitSizer extends ViewSizer {
}
