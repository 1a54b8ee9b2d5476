package com.cyvimex.distance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Listener in rate dialog that opens the application's store page.
 */
final class RateNowListener implements DialogInterface.OnClickListener {
  private final Context context;
  private final SharedPreferences.Editor editor;

  /**
   * Set the context and the editor instance in constructor.
   * @param context activity to finish
   * @param editor preferences editor
   */
  RateNowListener(final Context context, final SharedPreferences.Editor editor) {
    this.context = context;
    this.editor = editor;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int id) {
    // Set "run count" to 100, in order to never display rate dialog again.
    editor.putInt("numberOfRuns", 100).commit();
    // Open the store page of the application
    context.startActivity(new Intent(Intent.ACTION_VIEW,
        Uri.parse("market://details?id=" + context.getPackageName())));
    // Finish activity
    ((Activity)context).finish();
  }
}
