// Stand-in for the GL filter library's square sizing pass (plain GL stand-in).
package sizer;

public class SquareSizer extends ViewSizer {
}
