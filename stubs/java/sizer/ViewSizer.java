// Stand-in for the GL filter library's base filter pass: keeps its sizes and filter, draws nothing (GL does not run).
package sizer;

import java.nio.FloatBuffer;

import filter.Filter;

public class ViewSizer {
    /** The colour transform of this pass; the CPU path (utils.BitmapProcessor.applyFilter) uses it. */
    public Filter filter = Filter.NONE;
    protected int inputWidth;
    protected int inputHeight;
    protected int displayWidth;
    protected int displayHeight;

    public ViewSizer() {
    }

    public ViewSizer(Filter filter) {
        this.filter = filter;
    }

    public void onInputSizeChanged(int width, int height) {
        this.inputWidth = width;
        this.inputHeight = height;
    }

    public void onDisplaySizeChanged(int width, int height) {
        this.displayWidth = width;
        this.displayHeight = height;
    }

    public int onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        return textureId;
    }
}
