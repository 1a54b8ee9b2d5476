package com.cyvimex.distance;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Timer that highlights views in main activity one after another.
 */
final class QuickTourTimer extends CountDownTimer {
  private final TextView tourText;
  private final int stepOffset;
  private final int stepGap;
  private final Dialog dialog;
  private Main mainActivity;
  private int tickCount = 0;

  QuickTourTimer(final Main mainActivity, final long time,
                 final TextView tourText,
                 final int stepOffset, final int stepGap,
                 final Dialog dialog) {
    super(time, 1000);
    this.mainActivity = mainActivity;
    this.tourText = tourText;
    this.stepOffset = stepOffset;
    this.stepGap = stepGap;
    this.dialog = dialog;
  }

  @Override
  public void onTick(final long millisUntilFinished) {
    if (tickCount == 0) {
      tourText.setText(R.string.quick_tour_step1);
      Main.startBlink(mainActivity.heightLabel);
    } else if (tickCount == 4 && mainActivity.autoFocusSupported) {
      tourText.setText(R.string.quick_tour_step2);
      Main.startBlink(mainActivity.autoFocusButton);
    } else if (tickCount == stepOffset + 4 && Main.zoomSupported) {
      tourText.setText(R.string.quick_tour_step3);
      Main.startBlink(mainActivity.zoomControls);
    } else if (tickCount == stepOffset + 4 + stepGap) {
      tourText.setText(R.string.quick_tour_step4);
      Main.startBlink(mainActivity.zoomSeekBar);
    } else if (tickCount == stepOffset + 4 + stepGap + 6) {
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
