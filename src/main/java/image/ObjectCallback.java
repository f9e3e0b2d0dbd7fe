/*
 * The single-method callback through which BitmapLoader.loadAsync delivers its decoded Bitmap as a
 * plain Object.
 */
package image;

/**
 * Receives the result of a background load on the main thread; the object may be null.
 */
public interface ObjectCallback {
    void onObject(Object obj);
}
