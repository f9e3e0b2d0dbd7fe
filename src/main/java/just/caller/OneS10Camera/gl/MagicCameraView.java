/*
 * Renders the camera preview with OpenGL ES, optionally through viewSizer, and feeds each drawn
 * frame to a video recorder shared by all instances. onSurfaceCreated builds the filter drawer and
 * a texture from createOesTexture wrapped in a SurfaceTexture. onSurfaceChanged then opens the
 * camera if needed, derives the output size and starts the preview into that texture. Each
 * arriving frame triggers requestRender, and onDrawFrame latches it, advances the recording state
 * machine and draws it. renderToBitmap separately pushes a still bitmap through an offscreen
 * framebuffer and needs the GL context to be current.
 */
package just.caller.OneS10Camera.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import camera.CameraController;
import camerainfo.CameraSize;
import encoder.VideoRecorder;
import filter.Filter;
import oes.FilterDrawer;
import offscreen.FrameBufferHelper;
import task.BitmapTask;
import utils.BitmapProcessor;
import utils.MagicState;
import utils.Rotation;
import utils.TextureCoords;
import widget.BaseGlView;

public class MagicCameraView extends BaseGlView {
    private FilterDrawer filterRenderer;
    private FrameBufferHelper offscreenRenderer;
    /**
     * Requests a redraw whenever the SurfaceTexture receives a camera frame; it is attached in
     * onSurfaceCreated.
     */
    private SurfaceTexture.OnFrameAvailableListener frameListener = new FrameAvailableListener(this);
    private SurfaceTexture surfaceTexture;
    /**
     * Static so a recording in progress outlives this view; onSurfaceCreated checks isRecording to
     * resume rather than restart it.
     */
    private static VideoRecorder recorder = new VideoRecorder();
    /**
     * Recording state: -1 before the first surface, 0 idle, 1 recording, 2 recording that must
     * rebind to the current GL context on the next frame.
     */
    private int recordState;
    private boolean recording;
    private File outputFile;
    private final Camera.ShutterCallback shutterCallback = new ShutterListener(this);

    public MagicCameraView(Context context) {
        this(context, null);
    }

    public MagicCameraView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        getHolder().addCallback(this);
        // The output path is fixed here from MagicState, so every recording this instance starts
        // targets the same file.
        this.outputFile = new File(MagicState.outputDirectory, MagicState.outputFileName);
        this.recordState = -1;
        this.recording = false;
        this.scaleType = ScaleType.CENTER_CROP;
    }

    /**
     * Draws the bitmap into a new framebuffer of its own size, reads the pixels back, frees every
     * GL object it made, then runs the result through viewSizer at the view's size. noFlip true
     * uses unchanged texture coordinates; false uses those with getRotation's first flip flag set.
     */
    final Bitmap renderToBitmap(Bitmap bitmap, boolean noFlip) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (this.offscreenRenderer == null) {
            this.offscreenRenderer = new FrameBufferHelper();
        }
        this.offscreenRenderer.init();
        this.offscreenRenderer.onDisplaySizeChanged(width, height);
        this.offscreenRenderer.onInputSizeChanged(width, height);
        // viewSizer is resized to the bitmap for this pass and restored to the view and output
        // sizes afterwards.
        if (this.viewSizer != null) {
            this.viewSizer.onInputSizeChanged(width, height);
            this.viewSizer.onDisplaySizeChanged(width, height);
        }
        int[] frameBuffers = new int[1];
        // A fresh framebuffer backed by an empty texture of the bitmap's size is the render
        // target, so the result has the bitmap's dimensions, not the view's.
        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        int[] textures = new int[1];
        GLES20.glGenTextures(textures.length, textures, 0);
        GLES20.glBindTexture(3553, textures[0]);
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, frameBuffers[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, textures[0], 0);
        // The viewport must match the texture, otherwise only part of it would be drawn or read
        // back.
        GLES20.glViewport(0, 0, width, height);
        int inputTexture = BitmapProcessor.loadTexture(bitmap, -1, true);
        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(TextureCoords.VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        FloatBuffer textureBuffer = ByteBuffer.allocateDirect(TextureCoords.TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) vertexBuffer.put(TextureCoords.VERTICES)).position(0);
        if (noFlip) {
            ((Buffer) textureBuffer.put(TextureCoords.getRotation(Rotation.NORMAL, false, false))).position(0);
        } else {
            ((Buffer) textureBuffer.put(TextureCoords.getRotation(Rotation.NORMAL, true, false))).position(0);
        }
        this.offscreenRenderer.onDraw(inputTexture, vertexBuffer, textureBuffer);
        // One int per pixel: a 640×480 bitmap reads 307,200 ints, the same count as the ARGB_8888
        // result's 4-byte pixels.
        IntBuffer pixels = IntBuffer.allocate(width * height);
        GLES20.glReadPixels(0, 0, width, height, 6408, 5121, pixels);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.copyPixelsFromBuffer(pixels);
        // Pixels are read while the offscreen framebuffer is still bound; only then is the default
        // one rebound and the GL objects deleted.
        GLES20.glBindFramebuffer(36160, 0);
        GLES20.glDeleteTextures(1, new int[]{inputTexture}, 0);
        GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
        GLES20.glDeleteTextures(textures.length, textures, 0);
        // The helper is destroyed and nulled, so the next call builds and initialises a new one.
        this.offscreenRenderer.destroy();
        this.offscreenRenderer = null;
        if (this.viewSizer != null) {
            this.viewSizer.onDisplaySizeChanged(this.viewWidth, this.viewHeight);
            this.viewSizer.onInputSizeChanged(this.outputWidth, this.outputHeight);
        }
        if (this.viewSizer != null) {
            result = BitmapProcessor.applyFilter(result, this.viewSizer, this.viewWidth, this.viewHeight, false);
        }
        return result;
    }

    /**
     * Opens the camera if none is open, since surfaceDestroyed releases it, then sets the output
     * size from the preview size, swapping width and height when the camera orientation is 90 or
     * 270: a 1920×1080 preview at 90 gives 1080 wide by 1920 high.
     */
    private void configureSize() {
        if (CameraController.getCamera() == null) {
            CameraController.open();
        }
        CameraSize size = CameraController.getCameraSize();
        if (size.orientation == 90 || size.orientation == 270) {
            this.outputWidth = size.previewHeight;
            this.outputHeight = size.previewWidth;
        } else {
            this.outputWidth = size.previewWidth;
            this.outputHeight = size.previewHeight;
        }
        this.filterRenderer.onInputSizeChanged(this.outputWidth, this.outputHeight);
        adjustSize(90, false, true);
        // Preview starts only once onSurfaceCreated has made the SurfaceTexture; if texture
        // creation failed it stays null and nothing is started.
        if (this.surfaceTexture != null) {
            CameraController.startPreview(this.surfaceTexture);
        }
    }

    /**
     * Keeps the bitmap's aspect ratio by keeping one target side: portrait keeps targetHeight,
     * otherwise targetWidth. An 800×400 bitmap into 1000×1000 has ratio 2 and gives 1000×500;
     * 400×800 has ratio 0.5 and gives 500×1000. Square bitmaps take the else branch.
     */
    protected Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        float aspectRatio = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
        if (bitmap.getHeight() > bitmap.getWidth()) {
            targetWidth = (int) (((float) targetHeight) * aspectRatio);
        } else {
            targetHeight = (int) (((float) targetWidth) / aspectRatio);
        }
        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
    }

    @Override
    public void openCamera(BitmapTask bitmapTask) {
        // Takes a picture: ShutterListener plays a sound at the shutter and PhotoCallback is given
        // bitmapTask.
        CameraController.takePicture(this.shutterCallback, null, new PhotoCallback(this, bitmapTask));
    }

    public void setRecording(boolean recording) {
        // Only records the request; onDrawFrame starts or stops the recorder at the next frame.
        this.recording = recording;
    }

    @Override
    public void setFilter(Filter filter) {
        super.setFilter(filter);
        // The same filter is also handed to the recorder.
        recorder.setFilter(filter);
    }

    @Override
    protected void onPrepareDraw() {
        super.onPrepareDraw();
        // When viewSizer is set, the drawer needs a framebuffer of output size for drawToTexture
        // in onDrawFrame; without it the drawer draws straight to the screen, so the framebuffer
        // is freed.
        this.filterRenderer.onDisplaySizeChanged(this.viewWidth, this.viewHeight);
        if (this.viewSizer != null) {
            this.filterRenderer.initFrameBuffer(this.outputWidth, this.outputHeight);
        } else {
            this.filterRenderer.destroyFrameBuffer();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        super.surfaceDestroyed(surfaceHolder);
        // The camera is released with the surface; configureSize reopens it when the surface
        // returns.
        CameraController.releaseCamera();
    }

    public void releaseRenderer() {
        this.filterRenderer.destroy();
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
        super.onSurfaceCreated(gl10, config);
        // A recorder already running means the surface was recreated mid-recording: state 2 makes
        // the next frame rebind it to the new context instead of starting a new file.
        this.recording = recorder.isRecording();
        if (this.recording) {
            this.recordState = 2;
        } else {
            this.recordState = 0;
        }
        if (this.filterRenderer == null) {
            this.filterRenderer = new FilterDrawer();
        }
        this.filterRenderer.init();
        // textureId -1 means no camera texture yet; if creation also returns -1, no SurfaceTexture
        // exists and onDrawFrame draws nothing.
        if (this.textureId == -1) {
            this.textureId = BitmapProcessor.createOesTexture();
            if (this.textureId != -1) {
                this.surfaceTexture = new SurfaceTexture(this.textureId);
                this.surfaceTexture.setOnFrameAvailableListener(this.frameListener);
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        super.onSurfaceChanged(gl10, width, height);
        configureSize();
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        super.onDrawFrame(gl10);
        if (this.surfaceTexture != null) {
            // Latches the newest camera frame into the texture before anything reads it.
            this.surfaceTexture.updateTexImage();
            if (this.recording) {
                CameraSize size;
                // While recording, 0 starts the recorder with the camera size and the current EGL
                // context and moves to 1, 1 carries on, and 2 rebinds the recorder to the current
                // context and moves to 1; any other value throws.
                switch (this.recordState) {
                    case 0:
                        size = CameraController.getCameraSize();
                        recorder.setPreviewSize(size.previewWidth, size.videoHeight);
                        recorder.setTextureBuffer(this.viewportY);
                        recorder.setVertexBuffer(this.viewportX);
                        recorder.startRecording(new VideoRecorder.RecordConfig(this.outputFile, size.previewWidth, size.videoHeight, 1000000, EGL14.eglGetCurrentContext(), size));
                        this.recordState = 1;
                        break;
                    case 1:
                        break;
                    case 2:
                        recorder.updateSharedContext(EGL14.eglGetCurrentContext());
                        this.recordState = 1;
                        break;
                    default:
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("unknown status ");
                        stringBuilder.append(this.recordState);
                        throw new RuntimeException(stringBuilder.toString());
                }
            } else {
                // Recording was switched off: a running recorder is stopped.
                switch (this.recordState) {
                    case 0:
                        break;
                    case 1:
                    case 2:
                        recorder.stopRecording();
                        this.recordState = 0;
                        break;
                    default:
                        throw new RuntimeException("unknown status " + this.recordState);
                }
            }
            float[] matrix = new float[16];
            // The transform matrix belongs to the frame just latched, so it is fetched again on
            // every frame.
            this.surfaceTexture.getTransformMatrix(matrix);
            this.filterRenderer.setTransformMatrix(matrix);
            int texture = this.textureId;
            // Without viewSizer the camera texture is drawn directly; with it, the drawer renders
            // into its framebuffer and viewSizer draws that texture, which is also what the
            // recorder receives.
            if (this.viewSizer == null) {
                this.filterRenderer.onDraw(this.textureId, this.viewportX, this.viewportY);
            } else {
                texture = this.filterRenderer.drawToTexture(this.textureId);
                this.viewSizer.onDraw(texture, this.viewportX, this.viewportY);
            }
            recorder.setTextureId(texture);
            recorder.onFrameAvailable(this.surfaceTexture);
        }
    }
}
