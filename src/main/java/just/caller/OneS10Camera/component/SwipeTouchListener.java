/*
 * Turns fling gestures on a view into swipe callbacks. The touch listener passes every event to a
 * GestureDetector, whose inner listener picks a direction on each fling and calls one of four
 * swipe methods that can be overridden. The up and down methods do nothing here.
 */
package just.caller.OneS10Camera.component;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener
{
  private final GestureDetector gestureDetector;

  public SwipeTouchListener(final Context ctx){
    gestureDetector = new GestureDetector(ctx, new SwipeGestureListener());
  }

  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    return gestureDetector.onTouchEvent(event);
  }

  public void onSwipeLeft() {
    throw null;
  }
  public void onSwipeRight() {
    throw null;
  }
  public void onSwipeUp() {
  }
  public void onSwipeDown() {
  }

  private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    @Override
    public boolean onDown(final MotionEvent e) {
      // Returning true on down makes the detector report the touch as handled, so onTouch consumes
      // the gesture and the later fling reaches onFling.
      return true;

    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
      try {
        final float distanceY = e2.getY() - e1.getY();
        final float distanceX = e2.getX() - e1.getX();
        // The longer axis of travel decides the direction, and both its distance and its speed
        // must exceed 100. For example, dx 150, dy -40 and vx 500 give a right swipe, while dx 80
        // gives nothing.
        if(Math.abs(distanceX) > Math.abs(distanceY)) {
          if(Math.abs(distanceX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
            if(distanceX > 0) {
              onSwipeRight();
            } else {
              onSwipeLeft();
            }
            return true;
          }
        } else if(Math.abs(distanceY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
          if(distanceY > 0) {
            onSwipeDown();
          } else {
            onSwipeUp();
          }
          return true;
        }
      } catch(final Exception exception) {
        exception.printStackTrace();
      }
      // Reached when no threshold is met or an exception was caught; false leaves the fling
      // unconsumed.
      return false;
    }
  }
}
