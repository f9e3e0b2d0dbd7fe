// Stand-in for the GL filter library's ratio sizing pass (plain GL stand-in).
package sizer;

public class RatioSizer extends ViewSizer {
}
