// Stand-in for the GL filter library's video encoder: keeps the recording state, encodes nothing (GL does not run).
package encoder;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;

import java.io.File;
import java.nio.FloatBuffer;

import camerainfo.CameraSize;
import filter.Filter;

public class VideoRecorder {
    private boolean recording;
    private Filter filter = Filter.NONE;
    private RecordConfig config;
    private int previewWidth;
    private int previewHeight;
    private int textureId;
    private FloatBuffer textureBuffer;
    private FloatBuffer vertexBuffer;

    public static class RecordConfig {
        final File outputFile;
        final int width;
        final int height;
        final int bitRate;
        final EGLContext sharedContext;
        final CameraSize cameraSize;

        public RecordConfig(File outputFile, int width, int height, int bitRate, EGLContext sharedContext, CameraSize cameraSize) {
            this.outputFile = outputFile;
            this.width = width;
            this.height = height;
            this.bitRate = bitRate;
            this.sharedContext = sharedContext;
            this.cameraSize = cameraSize;
        }
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    public void setTextureBuffer(FloatBuffer buffer) {
        this.textureBuffer = buffer;
    }

    public void setVertexBuffer(FloatBuffer buffer) {
        this.vertexBuffer = buffer;
    }

    /**
     * This stub only stores the config and sets the flag: no encoder starts and nothing is written
     * to config.outputFile.
     */
    public void startRecording(RecordConfig config) {
        this.config = config;
        this.recording = true;
    }

    public void updateSharedContext(EGLContext context) {
    }

    public void stopRecording() {
        this.recording = false;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    /**
     * This is empty in this stub, so incoming frames are neither drawn nor encoded.
     */
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }
}
