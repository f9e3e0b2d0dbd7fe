/*
 * Frame layout that clips its drawing either to an SVG-style outline taken from a FrameCell or,
 * when there is none, to a rounded rectangle. The shape constructor parses the cell's secondary
 * path once. Each onDraw then fits that path to the current size, strokes it red if highlighted,
 * and clips to the result before the normal draw. In the rectangle case a highlight is shown as a
 * red rounded border set as the foreground.
 */
package just.caller.OneS10Camera.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.frames.FrameCell;

import java.text.ParseException;

public class RoundedFrameLayout extends FrameLayout
{
  /**
   * Corner radius in pixels for both axes; used only when there is no shape path, for both the
   * clip and the highlight border.
   */
  public float cornerRadius = 0;
  public Region clipRegion;
  private boolean highlighted;
  private FrameCell shape;
  private Path shapePath;
  private Path clipPath;
  private RectF clipRect;
  private Rect clipBounds;

  public RoundedFrameLayout(final FrameCell shape, final Context context)
  {
    this(context);
    this.shape = shape;
    // With no secondary path, or when parsing throws, shapePath stays null and onDraw falls back
    // to the rounded rectangle.
    if(shape.secondaryPath != null) {
      try {
        shapePath = new svg.PathParser().parse(shape.secondaryPath);
      } catch(ParseException e) {
        e.printStackTrace();
      }
    }
  }

  public RoundedFrameLayout(final Context context) {
    this(context, null);
  }

  public RoundedFrameLayout(final Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundedFrameLayout(final Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    // ViewGroups skip onDraw by default; without this the clip would never be applied.
    setWillNotDraw(false);
    clipBounds = new Rect();
    clipPath = new Path();
    clipRect = new RectF();
    clipRegion = new Region();
  }


  // Fits the shape path into the view, draws its outline in the given color and returns the fitted path
  private Path drawShapePath(Canvas canvas, float w, float h, int color)
  {
    float scale;
    float strokeWidth = 0;
    // A red outline gets a 10 px stroke, and the path is inset by that width on each side so the
    // stroke is not cut off at the edges.
    if(color == Color.RED)
      strokeWidth = 10;

    Path tPath = new Path(shapePath);
    w = w - 2*strokeWidth;  h = h - 2*strokeWidth;
    // A single scale taken from the tighter axis keeps the cell's aspect ratio. For example, a
    // 400x300 view, a 200x100 cell and no stroke give ratios 2 and 3, so the scale is 2 and the
    // offsets are x 0 and y 50, which centres the path.
    if(( ( w/shape.cellWidth ) < ( h/shape.cellHeight ) ) )
      scale = w / shape.cellWidth;
    else
      scale = h / shape.cellHeight;

    float pivotPointX = 0, pivotPointY = 0;
    pivotPointX += ( w - ( shape.cellWidth*scale ) )/2 + strokeWidth ;
    pivotPointY += ( h - ( shape.cellHeight*scale ) )/2 + strokeWidth ;

    canvas.save();
    canvas.translate(pivotPointX, pivotPointY);

    Matrix matrix = new Matrix();
    matrix.reset();
    matrix.setTranslate(( w - ( shape.cellWidth * scale ) )/2 + strokeWidth , ( h - ( shape.cellHeight * scale ) )/2 + strokeWidth);
    matrix.setScale(scale, scale);

    canvas.save();
    tPath.transform(matrix);

    Paint paint = new Paint();
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(color);
    paint.setStrokeCap(Paint.Cap.BUTT);
    paint.setStrokeJoin(Paint.Join.MITER);
    paint.setStrokeMiter(4*scale);
    paint.setStrokeWidth(strokeWidth);

    canvas.drawPath(tPath, paint);
    // Both saves are undone so children are not shifted; the returned path carries the offset
    // instead, so the clip stays where the outline is.
    canvas.restore();
    canvas.restore();
    tPath.offset(pivotPointX, pivotPointY);
    return tPath;
  }

  /**
   * Create rounded rectangle as a border background
   *
   * @return rounded rectangle shape
   */
  private Drawable createRoundedBorder(int radius)
  {
    GradientDrawable border = new GradientDrawable();
    border.setColor(Color.TRANSPARENT); //transparent background
    border.setShape(GradientDrawable.RECTANGLE);
    border.setCornerRadius(radius);
    border.setStroke(5, Color.RED);
    return border;
  }


  @Override
  protected void onDraw(Canvas canvas)
  {
    int clipColor;

    if(shapePath != null) {
      clipColor = highlighted?Color.RED:Color.TRANSPARENT;
      clipPath = drawShapePath(canvas, getWidth(), getHeight(), clipColor);
      // The clip is not restored, so everything drawn later in this pass stays inside the shape.
      canvas.clipPath(clipPath);
    } else {
      // The rounded rectangle is built from the canvas's current clip bounds, not from the view
      // size.
      canvas.getClipBounds(clipBounds);
      clipRect.set(clipBounds);
      clipPath.reset();
      clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
      canvas.clipPath(clipPath);
      setForeground(highlighted?createRoundedBorder(( int ) cornerRadius ):null);
    }


    super.onDraw(canvas);


  }


}
