// Stand-in for the GL filter library's camera (OES texture) drawer: keeps its state, draws nothing (GL does not run).
package oes;

import java.nio.FloatBuffer;

public class FilterDrawer {
    private final float[] transformMatrix = new float[16];
    private int inputWidth;
    private int inputHeight;
    private int displayWidth;
    private int displayHeight;
    private boolean frameBuffer;

    public void init() {
    }

    public void onInputSizeChanged(int width, int height) {
        this.inputWidth = width;
        this.inputHeight = height;
    }

    public void onDisplaySizeChanged(int width, int height) {
        this.displayWidth = width;
        this.displayHeight = height;
    }

    public void initFrameBuffer(int width, int height) {
        this.frameBuffer = true;
    }

    public void destroyFrameBuffer() {
        this.frameBuffer = false;
    }

    public void setTransformMatrix(float[] matrix) {
        System.arraycopy(matrix, 0, this.transformMatrix, 0, Math.min(matrix.length, 16));
    }

    public int onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        return textureId;
    }

    /** The texture the frame would be drawn into; without GL it is the input texture. */
    public int drawToTexture(int textureId) {
        return textureId;
    }

    public void destroy() {
        destroyFrameBuffer();
    }
}
