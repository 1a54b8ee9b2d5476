package com.cyvimex.distance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Listener that finishes the activity when the dialog is cancelled.
 */
final class ExitOnCancelListener implements DialogInterface.OnCancelListener {
  private final Context context;

  /**
   * Set the context in constructor.
   * @param context activity to finish
   */
  ExitOnCancelListener(final Context context) {
    this.context = context;
  }

  /**
   * Cancelling the dialog ends the activity; the context must be an Activity for the cast.
   */
  @Override
  public void onCancel(final DialogInterface dialog) {
    ((Activity)context).finish();
  }
}
