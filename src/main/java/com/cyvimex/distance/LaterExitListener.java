package com.cyvimex.distance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Listener for the "later" button of the rate dialog that finishes the activity.
 */
final class LaterExitListener implements DialogInterface.OnClickListener {
  private final Context context;

  /**
   * Set the context in constructor.
   * @param context activity to finish
   */
  LaterExitListener(final Context context) {
    this.context = context;
  }

  /**
   * Unlike the never choice, nothing is written to preferences before the activity finishes.
   */
  @Override
  public void onClick(final DialogInterface dialog, final int id) {
    ((Activity)context).finish();
  }
}
