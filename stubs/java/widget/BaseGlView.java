// Stand-in for the GL filter library's base view: a GLSurfaceView that is its own renderer; GL does not run, so it starts no GL thread, runs queued work at once and calls its renderer callbacks when it gets a size.
package widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import filter.Filter;
import sizer.ViewSizer;
import task.BitmapTask;
import utils.Rotation;
import utils.TextureCoords;

public abstract class BaseGlView extends GLSurfaceView implements GLSurfaceView.Renderer, SurfaceHolder.Callback {

    public enum ScaleType {
        FIT_XY, CENTER_INSIDE, CENTER_CROP
    }

    /** The filter in use; NONE until one is set. */
    public Filter filter = Filter.NONE;
    /** The filter pass drawn after the input, null for NONE. */
    protected ViewSizer viewSizer;
    protected int textureId = -1;
    /** Vertex and texture coordinates of the quad that fills the view. */
    protected FloatBuffer viewportX;
    protected FloatBuffer viewportY;
    public int surfaceWidth;
    public int surfaceHeight;
    protected int viewWidth;
    protected int viewHeight;
    protected int outputWidth;
    protected int outputHeight;
    protected ScaleType scaleType = ScaleType.FIT_XY;
    private boolean surfaceReady;

    public BaseGlView(Context context) {
        this(context, null);
    }

    public BaseGlView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        viewportX = newBuffer(TextureCoords.VERTICES);
        viewportY = newBuffer(TextureCoords.getRotation(Rotation.NORMAL, false, false));
    }

    private static FloatBuffer newBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** Sets the filter; the pass's sizes are set again once the surface exists. */
    public void setFilter(Filter filter) {
        this.filter = filter;
        this.viewSizer = filter == null || filter == Filter.NONE ? null : new ViewSizer(filter);
        if (surfaceReady) {
            onPrepareDraw();
        }
        requestRender();
    }

    /** Hands the view's current picture, filtered, to the task. */
    public abstract void openCamera(BitmapTask task);

    /** Gives the filter pass the view and input sizes. */
    protected void onPrepareDraw() {
        if (viewSizer != null) {
            viewSizer.onDisplaySizeChanged(viewWidth, viewHeight);
            viewSizer.onInputSizeChanged(outputWidth, outputHeight);
        }
    }

    /**
     * Fits the input (outputWidth x outputHeight, turned by rotation) into the view by scaleType and
     * sets viewportX and viewportY to match.
     */
    protected void adjustSize(int rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] textureCoords = TextureCoords.getRotation(Rotation.fromInt(rotation), flipHorizontal, flipVertical);
        float[] vertices = TextureCoords.VERTICES.clone();
        if (viewWidth > 0 && viewHeight > 0 && outputWidth > 0 && outputHeight > 0 && scaleType != ScaleType.FIT_XY) {
            float ratio = Math.max(viewWidth / (float) outputWidth, viewHeight / (float) outputHeight);
            if (scaleType == ScaleType.CENTER_INSIDE) {
                ratio = Math.min(viewWidth / (float) outputWidth, viewHeight / (float) outputHeight);
            }
            float ratioWidth = Math.round(outputWidth * ratio) / (float) viewWidth;
            float ratioHeight = Math.round(outputHeight * ratio) / (float) viewHeight;
            if (scaleType == ScaleType.CENTER_CROP) {
                float distHorizontal = (1 - 1 / ratioWidth) / 2;
                float distVertical = (1 - 1 / ratioHeight) / 2;
                for (int i = 0; i < textureCoords.length; i += 2) {
                    textureCoords[i] = textureCoords[i] == 0.0f ? distHorizontal : 1 - distHorizontal;
                    textureCoords[i + 1] = textureCoords[i + 1] == 0.0f ? distVertical : 1 - distVertical;
                }
            } else {
                for (int i = 0; i < vertices.length; i += 2) {
                    vertices[i] = vertices[i] / ratioHeight;
                    vertices[i + 1] = vertices[i + 1] / ratioWidth;
                }
            }
        }
        viewportX.clear();
        viewportX.put(vertices).position(0);
        viewportY.clear();
        viewportY.put(textureCoords).position(0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        viewWidth = width;
        viewHeight = height;
        onPrepareDraw();
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
    }

    /** With no GL thread the work runs at once on the calling thread. */
    @Override
    public void queueEvent(Runnable runnable) {
        // GLSurfaceView itself would queue the runnable and run it later on its GL thread; here it
        // runs before queueEvent returns.
        runnable.run();
    }

    /** Nothing is drawn without GL. */
    @Override
    public void requestRender() {
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width <= 0 || height <= 0) {
            return;
        }
        // GLSurfaceView calls these renderer callbacks from its GL thread with a GL10 object; here
        // they run on the calling thread with null arguments.
        if (!surfaceReady) {
            surfaceReady = true;
            onSurfaceCreated(null, null);
        }
        onSurfaceChanged(null, width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // GLSurfaceView's own surfaceDestroyed, which tells its GL thread, is not called; only the
        // flag is cleared, so the next positive size calls onSurfaceCreated again.
        surfaceReady = false;
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
        // GLSurfaceView calls finishDrawing once its GL thread has drawn a frame; here it runs at
        // once with nothing drawn.
        finishDrawing.run();
    }
}
