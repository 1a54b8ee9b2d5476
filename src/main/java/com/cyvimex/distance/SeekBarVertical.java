/*
 * Shows the standard SeekBar upright. Layout swaps width and height, drawing rotates the canvas,
 * and touches map the vertical position to progress, with the top at max and the bottom at 0.
 * Measuring, resizing and drawing must all swap the same way, so the parent's horizontal drawing
 * fits the tall bounds.
 */
package com.cyvimex.distance;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar class that displays itself vertically.
 */
public class SeekBarVertical extends SeekBar {
  public SeekBarVertical(final Context context) {
    super(context);
  }

  public SeekBarVertical(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  public SeekBarVertical(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Passing swapped sizes makes the parent lay its track out along the view's height.
   */
  @Override
  protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
    // Invert the width and height for vertical orientation
    super.onSizeChanged(h, w, oldh, oldw);
  }

  /**
   * The parent measures as if horizontal, and its result is swapped back so the view takes tall,
   * narrow space.
   */
  @Override
  protected synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    // Swap the width and height specs
    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    // Rotate dimensions of the bar
    setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
  }

  /**
   * After the -90 degree rotation the x axis points up. Shifting by the height moves the drawing
   * from out of view back onto the view.
   */
  @Override
  protected void onDraw(final Canvas c) {
    // Rotate the canvas and translate it back to origin.
    c.rotate(-90);
    c.translate(-getHeight(), 0);

    // Perform actual drawing of the bar.
    super.onDraw(c);
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    boolean handled = false;
    if (isEnabled()) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          setPressed(true);
          // Calculate the new progress.
          setProgress(getMax() - (int)( (getMax() *
                      (event.getY() - getPaddingLeft()) /
                      (getHeight() - 2 *getPaddingRight()) )));
          // Re-running the size handling at the current size positions the thumb again for the new
          // progress.
          onSizeChanged(getWidth(), getHeight(), 0, 0);
          invalidate();
          handled = true;
          break;

        case MotionEvent.ACTION_MOVE:
          setPressed(true);
          // Calculate the new progress.
          setProgress(getMax() - (int)( (getMax() *
                      (event.getY() - getPaddingLeft()) /
                      (getHeight() - 2 *getPaddingRight()) )));
          onSizeChanged(getWidth(), getHeight(), 0, 0);
          handled = true;
          break;

        case MotionEvent.ACTION_UP:
          setPressed(false);
          // Calculate the new progress.
          setProgress(getMax() - (int)( (getMax() *
                      (event.getY() - getPaddingLeft()) /
                      (getHeight() - 2 *getPaddingRight()) )));
          onSizeChanged(getWidth(), getHeight(), 0, 0);
          invalidate();
          handled = true;
          break;

        // Cancel only drops the pressed state and keeps the last progress.
        case MotionEvent.ACTION_CANCEL:
          setPressed(false);
          handled = true;
          break;
        // Other actions are consumed too; a disabled bar returns false for all events.
        default:
          handled = true;
          break;
      }
    }
    return handled;
  }
}
