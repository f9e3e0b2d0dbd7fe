// Stand-in for the GL filter library's camera engine: wraps android.hardware.Camera and keeps the front/back and flash state.
package camera;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import camerainfo.CameraSize;

public class CameraController {

    private static final CameraController INSTANCE = new CameraController();

    public boolean frontFacing;
    private Camera camera;
    private int cameraId;
    private SurfaceTexture previewTexture;
    private boolean flashOn;
    private boolean capturing;

    public static CameraController getInstance() {
        return INSTANCE;
    }

    public static Camera getCamera() {
        return INSTANCE.camera;
    }

    /** Opens the camera that faces the current way (the first camera when none does). */
    public static void open() {
        if (INSTANCE.camera != null) {
            return;
        }
        INSTANCE.cameraId = findCameraId(INSTANCE.frontFacing);
        try {
            INSTANCE.camera = Camera.open(INSTANCE.cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            INSTANCE.camera = null;
            return;
        }
        // Like a real camera, a newly opened one starts with its flash off.
        INSTANCE.flashOn = false;
        applyFlash();
    }

    private static int findCameraId(boolean front) {
        int wanted = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return 0;
    }

    /** The preview size and sensor orientation of the open camera (640x480 at 90 degrees without one). */
    public static CameraSize getCameraSize() {
        // Unless a camera is open, the 640x480 size and 90-degree orientation set here are what
        // this stub reports. With a camera open, width and height come from its preview parameters
        // and orientation from its CameraInfo. videoHeight always copies previewHeight.
        CameraSize size = new CameraSize();
        size.previewWidth = 640;
        size.previewHeight = 480;
        size.orientation = 90;
        Camera camera = INSTANCE.camera;
        if (camera != null) {
            Camera.Size preview = camera.getParameters().getPreviewSize();
            if (preview != null) {
                size.previewWidth = preview.width;
                size.previewHeight = preview.height;
            }
            if (INSTANCE.cameraId < Camera.getNumberOfCameras()) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(INSTANCE.cameraId, info);
                size.orientation = info.orientation;
            }
        }
        size.videoHeight = size.previewHeight;
        return size;
    }

    public static void startPreview(SurfaceTexture surfaceTexture) {
        INSTANCE.previewTexture = surfaceTexture;
        if (INSTANCE.camera == null) {
            return;
        }
        try {
            INSTANCE.camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            e.printStackTrace();
        }
        INSTANCE.camera.startPreview();
    }

    public static void startPreview() {
        if (INSTANCE.camera != null) {
            INSTANCE.camera.startPreview();
        }
    }

    public static void stopPreview() {
        if (INSTANCE.camera != null) {
            INSTANCE.camera.stopPreview();
        }
    }

    public static void pause() {
        stopPreview();
    }

    public static void releaseCamera() {
        if (INSTANCE.camera != null) {
            INSTANCE.camera.stopPreview();
            INSTANCE.camera.release();
            INSTANCE.camera = null;
        }
    }

    public static boolean isFrontCamera() {
        return INSTANCE.frontFacing;
    }

    public static boolean isCapturing() {
        return INSTANCE.capturing;
    }

    /** Turns to the other camera and restarts the preview on the same texture. */
    public static void switchCamera() {
        releaseCamera();
        INSTANCE.frontFacing = !INSTANCE.frontFacing;
        open();
        if (INSTANCE.previewTexture != null) {
            startPreview(INSTANCE.previewTexture);
        }
    }

    /** Flips the open camera's flash setting and returns the new state. */
    public static boolean toggleFlash() {
        INSTANCE.flashOn = !INSTANCE.flashOn;
        applyFlash();
        return INSTANCE.flashOn;
    }

    private static void applyFlash() {
        Camera camera = INSTANCE.camera;
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = INSTANCE.flashOn ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * Takes a still picture. Where the camera hands back no picture data, the JPEG callback gets a
     * JPEG of a plain frame of the preview size instead.
     */
    public static void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {
        open();
        if (INSTANCE.camera == null) {
            return;
        }
        INSTANCE.capturing = true;
        INSTANCE.camera.takePicture(shutter, raw, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                INSTANCE.capturing = false;
                if (data == null || data.length == 0) {
                    // An empty or missing picture is replaced with a mid-grey JPEG of the preview
                    // size at quality 90. In this stub the jpeg callback therefore never receives
                    // null or empty data.
                    data = plainFrame();
                }
                if (jpeg != null) {
                    jpeg.onPictureTaken(data, camera);
                }
            }
        });
    }

    private static byte[] plainFrame() {
        CameraSize size = getCameraSize();
        Bitmap frame = Bitmap.createBitmap(size.previewWidth, size.previewHeight, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF808080);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        return out.toByteArray();
    }
}
