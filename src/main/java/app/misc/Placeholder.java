/*
 * An empty final class visible only within its package, with no members.
 */
package app.misc;

final class Placeholder {
}
