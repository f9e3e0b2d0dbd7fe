// Stand-in for the GL filter library's offscreen drawer: keeps its sizes, draws nothing (GL does not run).
package offscreen;

import java.nio.FloatBuffer;

public class FrameBufferHelper {
    private int inputWidth;
    private int inputHeight;
    private int displayWidth;
    private int displayHeight;

    public void init() {
    }

    public void onDisplaySizeChanged(int width, int height) {
        this.displayWidth = width;
        this.displayHeight = height;
    }

    public void onInputSizeChanged(int width, int height) {
        this.inputWidth = width;
        this.inputHeight = height;
    }

    public int onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        return textureId;
    }

    public void destroy() {
    }
}
