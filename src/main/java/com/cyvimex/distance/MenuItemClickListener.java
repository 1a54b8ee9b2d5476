/*
 * Acts on a tap in the menu list by position: 0 opens Preferences, 1 starts the quick tour
 * directly, and 2 opens Help. The menu dialog is dismissed whatever position was tapped.
 */
package com.cyvimex.distance;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for the menu item click events.
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
  private final Dialog dialog;
  private Main mainActivity;

  MenuItemClickListener(final Main mainActivity, final Dialog dialog) {
    this.mainActivity = mainActivity;
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(final AdapterView parent, final View view, final int pos, final long id) {
    Intent intent = null;
    if (pos == 0) {
      intent = new Intent(mainActivity, Preferences.class);
    } else if (pos == 1) {
      Main.showQuickTour(mainActivity);
    } else if (pos == 2) {
      intent = new Intent(mainActivity, Help.class);
    }
    // Position 1 and any unknown position leave intent null, so no activity is started.
    if (intent != null) {
      mainActivity.startActivity(intent);
    }
    dialog.dismiss();
  }
}
