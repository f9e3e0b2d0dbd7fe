/*
 * Callback with a single method that receives a result typed only as Object.
 */
package just.caller.OneS10Camera.gl;

public interface ResultCallback {
    void deliver(Object result);
}
