/*
 * Drives the quick tour. Once a second it compares the tick count with set step positions; at each
 * one it changes the tour text and makes the next control in Main blink. When the total time runs
 * out, the tour dialog is dismissed. Steps 2 and 3 are skipped when Main reports no autofocus or
 * no zoom support, but the later steps keep their tick positions.
 */
package com.cyvimex.distance;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Timer that highlights views in main activity one after another.
 */
final class QuickTourTimer extends CountDownTimer {
  private final TextView tourText;
  private final int focusSeconds;
  private final int zoomSeconds;
  private final Dialog dialog;
  private Main mainActivity;
  private int tickCount = 0;

  QuickTourTimer(final Main mainActivity, final long time,
                 final TextView tourText,
                 final int focusSeconds, final int zoomSeconds,
                 final Dialog dialog) {
    super(time, 1000);
    this.mainActivity = mainActivity;
    this.tourText = tourText;
    this.focusSeconds = focusSeconds;
    this.zoomSeconds = zoomSeconds;
    this.dialog = dialog;
  }

  @Override
  public void onTick(final long millisUntilFinished) {
    // tickCount is raised after the checks, so step 1 runs on the very first tick.
    if (tickCount == 0) {
      tourText.setText(R.string.quick_tour_step1);
      Main.startBlink(mainActivity.heightLabel);
    } else if (tickCount == 4 && mainActivity.autoFocusSupported) {
      tourText.setText(R.string.quick_tour_step2);
      Main.startBlink(mainActivity.autoFocusButton);
    } else if (tickCount == focusSeconds + 4 && Main.zoomSupported) {
      tourText.setText(R.string.quick_tour_step3);
      Main.startBlink(mainActivity.zoomControls);
    } else if (tickCount == focusSeconds + 4 + zoomSeconds) {
      tourText.setText(R.string.quick_tour_step4);
      Main.startBlink(mainActivity.panelsSeekBar);
    } else if (tickCount == focusSeconds + 4 + zoomSeconds + 6) {
      tourText.setText(R.string.quick_tour_step5);
      Main.startBlink(mainActivity.distanceText);
    }
    tickCount++;
  }

  @Override
  public void onFinish() {
    // Finish has been reached, dismiss the dialog.
    dialog.dismiss();
  }
}
