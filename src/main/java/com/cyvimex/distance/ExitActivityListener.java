package com.cyvimex.distance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Listener that finishes the activity on click.
 */
final class ExitActivityListener implements DialogInterface.OnClickListener {
  private final Context context;

  /**
   * Set the context in constructor.
   * @param context activity to finish
   */
  ExitActivityListener(final Context context) {
    this.context = context;
  }

  /**
   * The context must be an Activity; any other Context makes this cast throw ClassCastException.
   */
  @Override
  public void onClick(final DialogInterface dialog, final int id) {
    ((Activity)context).finish();
  }
}
