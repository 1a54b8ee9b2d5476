package com.cyvimex.distance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Listener that shows the rate dialog or finishes the activity.
 */
final class RateDialogListener implements DialogInterface.OnClickListener {
  private final Context context;
  private final SharedPreferences.Editor editor;

  /**
   * Set the context in constructor.
   * @param context activity to finish
   * @param editor preferences editor
   */
  RateDialogListener(final Context context, final SharedPreferences.Editor editor) {
    this.context = context;
    this.editor = editor;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int id) {
    // Show the rate dialog if app has been run at least 5 times,
    // it has been run less than 100 times and number of runs
    // leaves a remainder of 2 when divided by 3.
    if (Main.runCount > 4 && Main.runCount < 100 && Main.runCount % 3 == 2) {
      TextView message = new TextView(context);
      message.setText(R.string.rate_dialog_message);
      message.setTextSize(20.0F);
      message.setTextColor(context.getResources().getColor(R.color.white));
      message.setPadding(4, 24, 4, 24);
      message.setGravity(Gravity.CENTER_HORIZONTAL);
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setView(message).setPositiveButton(R.string.exit_dialog_button_yes, new RateNowListener(context, editor))
          .setNegativeButton(R.string.rate_dialog_button_never, new RateNeverListener(editor, context))
          .setNeutralButton(R.string.rate_dialog_button_later, new LaterExitListener(context))
          .setOnCancelListener(new ExitOnCancelListener(context))
          .setCancelable(false).setTitle(R.string.rate_dialog_title);
      AlertDialog rateDialog = builder.create();
      rateDialog.show();
      // The width is applied after show(), once the window exists: 420 dp, e.g. 630 px at density
      // 1.5.
      rateDialog.getWindow().setLayout((int) (420.0F * Main.density), ViewGroup.LayoutParams.WRAP_CONTENT);
    } else {
      ((Activity)context).finish();
    }
  }
}
