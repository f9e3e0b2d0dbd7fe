/*
 * Declares an empty package-private class that has no members and no behavior.
 */
package just.caller.OneS10Camera.gl;

class EmptyHolder {
}
