package com.cyvimex.distance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Listener in rate dialog that remembers not to rate the application.
 */
final class RateNeverListener implements DialogInterface.OnClickListener {
  private final SharedPreferences.Editor editor;
  private final Context context;

  /**
   * Set the editor instance in constructor.
   * @param editor preferences editor
   * @param context activity to finish
   */
  RateNeverListener(final SharedPreferences.Editor editor, final Context context) {
    this.editor = editor;
    this.context = context;
  }

  /**
   * Committing before finish makes the value persist; 100 lies outside the range the rate check
   * accepts.
   */
  @Override
  public void onClick(final DialogInterface dialog, final int id) {
    // Firstly set "run count" to 100, in order to never display rate dialog again.
    editor.putInt("numberOfRuns", 100).commit();
    // Finish activity
    ((Activity)context).finish();
  }
}
