// Stand-in for the GL filter library's full sizing pass (plain GL stand-in).
package sizer;

public class FullSizer extends ViewSizer {
}
