package just.caller.OneS10Camera.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlurHelper {

  /**
   * Returns a blurred copy at 40% size. origBitmap is recycled when scaling made a new bitmap, so
   * callers must not use it afterwards.
   */
  public static Bitmap blur(Context context, Bitmap origBitmap) {
    float scaleFactor=0.4f, blurRadius=10.5f;
    // Example: 1000x500 becomes 400x200.
    int scaleWidth = Math.round(origBitmap.getWidth() * scaleFactor); int scaleHeight = Math.round(origBitmap.getHeight() * scaleFactor);
    Bitmap scaleBitmap = Bitmap.createScaledBitmap(origBitmap, scaleWidth, scaleHeight, false);
    // createScaledBitmap may return the same instance when the size is unchanged, and recycling it
    // would destroy the blur input.
    if(scaleBitmap != origBitmap && !origBitmap.isRecycled())
      origBitmap.recycle(); // Free some memory
    Bitmap scaleBlurBitmap = Bitmap.createBitmap(scaleBitmap);
    // Create the Renderscript instance that will do the work.
    RenderScript mRs = RenderScript.create(context);
    // Allocate memory for Renderscript to work with
    Allocation input = Allocation.createFromBitmap(mRs, scaleBitmap);
    Allocation output = Allocation.createFromBitmap(mRs, scaleBlurBitmap);

    //Intrinsic Gausian blur filter
    ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(mRs, Element.U8_4(mRs));
    // The radius applies to the scaled image, so at full size it acts like about 26 px (10.5 /
    // 0.4); ScriptIntrinsicBlur accepts at most 25.
    theIntrinsic.setRadius(blurRadius);
    theIntrinsic.setInput(input);
    theIntrinsic.forEach(output);
    // Copy the output to the blurred bitmap
    output.copyTo(scaleBlurBitmap);
    // Frees the native RenderScript objects made for this call.
    input.destroy();
    output.destroy();
    theIntrinsic.destroy();
    mRs.destroy();

    // The scaled source is no longer needed once the result is copied out.
    if(!scaleBitmap.isRecycled()) scaleBitmap.recycle();
    return scaleBlurBitmap;


  }

}
