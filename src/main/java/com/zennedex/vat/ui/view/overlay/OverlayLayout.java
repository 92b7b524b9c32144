/*
 * Draws a tinted help overlay above the view's background with two transparent holes, one for the
 * targets rectangle and one for the timer rectangle. Callers pass in both RectangleShape instances
 * through the setters before the first draw, because onDraw and the getters read them without a
 * null check. Each frame is built in an off-screen ARGB bitmap, so the holes can be punched with a
 * Porter-Duff mode before the result is copied onto the view canvas in one call. The getters read
 * edges straight from the same shapes that define the holes.
 */
package com.zennedex.vat.ui.view.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.zennedex.vat.R;
import com.zennedex.vat.utils.DeprecatedWrapper;

/**
 * Overlay layout that draws a coloured overlay with transparent cut-outs for the targets
 * and timer rectangles.
 */
public class OverlayLayout extends FrameLayout {

  /**
   * Off-screen buffer owned by this view, with mCanvas drawing into it; the two are replaced
   * together whenever the measured size changes.
   */
  private Bitmap mBitmap;
  private Canvas mCanvas;
  private RectangleShape rectTargets;
  private RectangleShape rectTimer;
  private Context mContext;

  public OverlayLayout(@NonNull Context context) {
    super(context);
    init(context);
  }

  public OverlayLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public OverlayLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public OverlayLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  /**
   * Every constructor ends here; setWillNotDraw(false) is needed because a FrameLayout is
   * otherwise flagged to skip onDraw, and no overlay would ever appear.
   */
  private void init(Context context) {
    mContext = context;
    setWillNotDraw(false);
  }

  public void setRectTargets(RectangleShape shape) {
    rectTargets = shape;
  }

  public void setRectTimer(RectangleShape shape) {
    rectTimer = shape;
  }

  /**
   * Reads straight from the shape, so setRectTargets must have run first.
   */
  public int getTargetsLeft() {
    return rectTargets.getLeft();
  }

  public int getTargetsTop() {
    return rectTargets.getTop();
  }

  public int getTargetsBottom() {
    return rectTargets.getBottom();
  }

  public int getTimerLeft() {
    return rectTimer.getLeft();
  }

  public int getTimerBottom() {
    return rectTimer.getBottom();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int width = getMeasuredWidth();
    int height = getMeasuredHeight();

    // The bitmap is allocated on the first draw, at the size measured then, and reused by every
    // later draw of that size.
    if (mCanvas == null || mBitmap == null || mBitmap.getWidth() != width
        || mBitmap.getHeight() != height) {
      if (mBitmap != null) {
        mBitmap.recycle();
      }
      mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      mCanvas = new Canvas(mBitmap);
    }
    // The reused bitmap keeps the previous frame's pixels, so it is wiped to fully transparent
    // first.
    mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

    // Fills the whole buffer with the overlay colour, resolved from resources on every draw.
    mCanvas.drawColor(DeprecatedWrapper.getColor(R.color.colorHelpOverlay, mContext));

    Paint pShape = new Paint(Paint.ANTI_ALIAS_FLAG);
    pShape.setColor(Color.TRANSPARENT);
    // SRC_OUT gives source times one minus destination alpha, so a fully transparent source leaves
    // zero alpha wherever the shapes draw with this paint, cutting holes in the overlay.
    pShape.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

    rectTargets.draw(mCanvas, pShape);
    rectTimer.draw(mCanvas, pShape);

    // A null paint copies the buffer unchanged; children draw after onDraw, so they sit above the
    // overlay.
    canvas.drawBitmap(mBitmap, 0, 0, null);
  }
}
