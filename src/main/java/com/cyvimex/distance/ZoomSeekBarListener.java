/*
 * Passes every progress change of the panels SeekBar, whether from touch or from code, to Main's
 * setPanelsHeight and then recomputes the shown distance. The start and stop of a drag need no
 * action.
 */
package com.cyvimex.distance;

import android.widget.SeekBar;

/**
 * Listener for the SeekBar that sets the panels height.
 */
final class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  private Main mainActivity;

  ZoomSeekBarListener(final Main mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public void onProgressChanged(final SeekBar seekBar, final int progress,
                                final boolean fromUser) {
    mainActivity.setPanelsHeight(progress);
    // Update distance info
    Main.updateDistance(mainActivity);
  }

  @Override
  public void onStartTrackingTouch(final SeekBar seekBar) { }

  @Override
  public void onStopTrackingTouch(final SeekBar seekBar) { }
}
