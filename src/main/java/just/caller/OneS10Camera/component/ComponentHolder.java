/*
 * Package-private class with no members and no behavior.
 */
package just.caller.OneS10Camera.component;

class ComponentHolder {
}
