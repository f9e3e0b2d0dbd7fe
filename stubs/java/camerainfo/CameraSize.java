// Stand-in for the GL filter library's camera size record: what the open camera reports.
package camerainfo;

public class CameraSize {
    public int previewWidth;
    public int previewHeight;
    public int videoHeight;
    public int orientation;
}
