/*
 * Flashes a view between a translucent red background and transparent every 400 ms for about 3.1
 * seconds. It then leaves the view transparent, and each change calls invalidate so the view
 * redraws.
 */
package com.cyvimex.distance;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

/**
 * CountDownTimer that changes background color of a view periodically.
 */
final class BlinkTimer extends CountDownTimer {
  private final View view;
  private int tickCount = 0;

  BlinkTimer(final View view) {
    // 3.1 seconds, 0.4 seconds interval.
    super(3100, 400);
    this.view = view;
  }

  @Override
  public void onTick(final long millisUntilFinished) {
    tickCount++;
    // tickCount is raised before the check, so the first tick is odd and clears the color, and red
    // shows on every second tick.
    if (tickCount % 2 == 0) {
      view.setBackgroundColor(Color.argb(210, 180, 0, 0));
    } else {
      view.setBackgroundColor(Color.TRANSPARENT);
    }
    view.invalidate();
  }

  @Override
  public void onFinish() {
    view.setBackgroundColor(Color.TRANSPARENT);
    view.invalidate();
  }
}
