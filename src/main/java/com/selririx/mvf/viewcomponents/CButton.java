package com.selririx.mvf.viewcomponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * A button that darkens while pressed by drawing a translucent copy of its own alpha mask over the
 * normal rendering.
 */
public class CButton extends Button{
  private Bitmap pressedBitmap;
  private Paint pressedPaint = new Paint();
  private boolean pressed = false;
  private static final int PRESSED_COLOR = 0x77000000;
  
  public CButton(Context context) {
    super(context);
    init();
  }
  public CButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }
  public CButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }
  private void init() {
    // The drawing cache lets onTouchEvent read back the rendered button to build the mask.
    setDrawingCacheEnabled(true);
    invalidate();
  }
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (pressed && (pressedBitmap!=null)) 
      canvas.drawBitmap(pressedBitmap, 0, 0, pressedPaint);
  }
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Build a translucent overlay from the button's alpha mask once, outside onDraw: the cache
    // draws the button again, so reading it from onDraw recurses.
    if (pressedBitmap==null) {
      Bitmap bmp = getDrawingCache();
      if (bmp != null) {
        // extractAlpha keeps only the shape, and the paint colours it: 0x77 alpha is 119/255,
        // about 47% black.
        pressedBitmap = bmp.extractAlpha();
        pressedPaint.setColor(PRESSED_COLOR);
      }
    }
    // DOWN turns the overlay on and UP or any MOVE turns it off, so it vanishes as soon as the
    // finger moves; other actions leave it unchanged.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      pressed = true;
    else if ((event.getAction()==MotionEvent.ACTION_UP) 
        || (event.getAction()==MotionEvent.ACTION_MOVE))
      pressed = false;
    invalidate();
    // The event still goes to Button so that click handling keeps working.
    return super.onTouchEvent(event);
  }
}
